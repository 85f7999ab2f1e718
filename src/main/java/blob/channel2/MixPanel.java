/*
 * Mix panel for one channel: a header, one strip per source of the channel's mix bus, and a footer
 * holding the bus level knob. Strips come from an ActorPool created with this panel, and get()
 * builds a strip and adds it as a child. update rebuilds the strips in a main-thread task. draw
 * paints the strip overlays after all children, and onBoundsChanged stacks the header, strips and
 * footer in a dock.
 */
package blob.channel2;

import blob.base.AppScope;
import blob.button.BandPanel;
import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.controls.Meter;
import blob.filter.HighpassFilter;
import blob.knob.Knob;
import blob.layout6.DockLayout;
import blob.layout6.Extractor;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.mix.MixBus;
import blob.effects.OverviewScreen;
import blob.acu.LayoutPanel;
import blob.params.Parameters;
import blob.processing.Processor;
import blob.render.SpriteRenderer;
import blob.widget.ActorPool;
import blob.widget.Widget;
import blob.stage.ScreenManager;
import blob.settings.Defaults;
import blob.settings.MeterSettings;
import blob.mix.MixBus.Source;
import blob.strip.ChannelHeader;
import blob.mixer.Strip;
import blob.aqo.MainThreadTask;
import blob.clrouting.Dimens;
import blob.util.ObservableRegistry;

import java.util.List;

public final class MixPanel extends WidgetBase implements ObservableRegistry {
	static final class MixTitle extends LayoutPanel {
		/**
		 * Bound to the mix bus level in update.
		 */
		final Knob knob = new Knob(context);

		public MixTitle(ScreenManager $) {
			super($, "Mix");
			addChild(knob);
		}
	}

	private final MeterSettings themeLookup;
	private final BandPanel bandPanel;

	/**
	 * The pool is created with this panel, whose get() builds new strips.
	 */
	private final ActorPool<Strip> itemCache = new ActorPool<>(this);
	/**
	 * Obtained with a count of 0 so draw and layout have a list to iterate before the first
	 * update.
	 */
	private List<Strip> channels = itemCache.obtain(0);

	private final ChannelHeader header = new ChannelHeader(context);
	private final Meter.Options eqBands = new Meter.Options();
	private final MixTitle footer = new MixTitle(context);

	public MixPanel(ScreenManager $) {
		super($);
		addChild(header);

		AppScope scope = new AppScope($);
		themeLookup = scope.mixer.config.meterSettings;
		bandPanel = new BandPanel(scope.mixer, scope.mixer.bands, $);

		this.eqBands.setSettings(themeLookup);

		AppScope chainScope = new AppScope($);
		// The meter options take the highpass index from the processor chain, with a default when
		// the chain has no highpass filter.
		this.eqBands.highpassIndex = this.indexOfHighpass(chainScope.mixer.chain.processors);
		this.eqBands.profile = Defaults.METER_MODE;

		footer.setEnabled(false);
		addChild(footer);
	}

	// Index of the first highpass filter in the chain, or the default one
	private int indexOfHighpass(Iterable<Processor> processors) {
		for (Processor processor : processors) {
			if (processor instanceof HighpassFilter) {
				return ((HighpassFilter) processor).settings.index;
			}
		}

		return new HighpassFilter.Settings().index;
	}

	@Override
	public final void attach(OverviewScreen next) {

	}

	@Override
	public final void update(Channel channel, ChannelController<?> controller) {
		// The header is bound before the mix check, so it follows the channel even when the panel
		// is hidden.
		header.bind(channel);

		// A channel without a mix bus hides the panel, and channels keeps its previous strips.
		if (channel.mix == null) {
			enabled = false;
			return;
		}

		// The strip rebuild is wrapped in a main-thread task.
		new MainThreadTask(() -> {
			Source[] sourceList = channel.mix.getSources();

			// The pool returns a list sized to the source count; 4 sources give strips 0 to 3,
			// which the loop below configures.
			channels = itemCache.obtain(sourceList.length);

			// EQ and pan rows are turned on for every strip when any single source has them; if
			// only one source has a pan, all strips show pan.
			boolean showEq = false, showPan = false;
			for (Source source : sourceList) {
				showEq |= source.eq != null;
				showPan |= source.pan != null;
			}

			for (int i = 0; i < sourceList.length; i++) {
				Source source = sourceList[i];

				Strip strip = channels.get(i);
				strip.configure(true, showEq, showPan);
				strip.bind(source, i, channel, controller);
			}

			MixBus mix = channel.mix;
			footer.knob.bind(mix.getParameter(Parameters.Mix.LEVEL));
			// The footer shows only when the level parameter could be bound.
			footer.setEnabled(footer.knob.isBound());

			// The panel is re-enabled only after the strips and footer are ready.
			enabled = true;
		}).runOrPost();
	}

	@Override
	public final void draw(SpriteRenderer batch, float parentAlpha) {
		super.draw(batch, parentAlpha);

		// Overlays draw after all children so they sit above neighbouring strips.
		for (int i = 0; i < channels.size(); i++) {
			channels.get(i).drawOverlay(batch, parentAlpha);
		}
	}

	@Override
	public final void onBoundsChanged() {
		DockLayout dock = new DockLayout(Dimens.spacing);
		if (header.isVisible()) {
			dock.setTop(header);
		}

		ListLayout list = new ListLayout(0, Dimens.spacing);
		for (Widget strip : channels) {
			list.addChild(strip);
		}

		// The strip list fills the dock center between the optional header and footer.
		dock.center = new Extractor(list.getLayout());

		if (footer.isVisible()) {
			dock.setBottom(footer);
		}

		dock.getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
	}

	@Override
	public final Object get() {
		// Every new strip shares the panel's meter settings, band panel and meter options.
		Strip strip = new Strip(context, dataKey, themeLookup, bandPanel, eqBands);
		addChild(strip);
		return strip;
	}
}

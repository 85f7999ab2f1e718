/*
 * Builds an equalizer panel whose lower area switches between two views picked by a two-option
 * mode selector. The panel listens to its own mode model. Each change rebuilds the lower view
 * inside a main-thread task: value 0 builds a settings view wired to the bound FbaProcessor's
 * mode, response and recovery models, and any other value builds a band view wired to its per-band
 * units and a shared band selection model. bind must run before a mode change, since both branches
 * read filterState. onBoundsChanged docks the selector and current view below the inherited
 * eqView.
 */
package blob.filters2;

import blob.control.FloatTextConverter;
import blob.control.FormatBinding;
import blob.control.IntToggleProperty;
import blob.button.Button;
import blob.effect.BypassableControl;
import blob.channel.Channel;
import blob.chart.Chart;
import blob.editors.Chooser;
import blob.effect.Effect;
import blob.mixer20.ChannelController;
import blob.frame.Frame;
import blob.frames.SegmentedSelector;
import blob.frames.SelectorOption;
import blob.knob.ArcKnob;
import blob.act.TextLabel;
import blob.scene2.LayoutNode;
import blob.acu.LayoutPanel;
import blob.layout6.CompositeLayout;
import blob.layout6.DockLayout;
import blob.layout6.Extractor;
import blob.layout6.ListBuilder;
import blob.layout6.PairLayout;
import blob.clrouting.Dimens;
import blob.stage.ScreenManager;
import blob.dw.ParamIds;
import blob.param.ParamFactory;
import blob.eq3.PeqPanel;
import blob.fba.FbaProcessor;
import blob.util.ObservableRegistry;
import blob.aqo.MainThreadTask;
import blob.channel.EntryBank;
import blob.channel.ChannelUnit;
import blob.controls.ValueControl;
import blob.valuecontrols.ValueEditor;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.widget.Widget;

import java.util.ArrayList;
import java.util.List;

public final class FilterPanel extends PeqPanel implements ChangeListener
{
	/**
	 * Two buttons that FilterPanel.dataChanged binds to the processor's fixedMode and liveMode
	 * models.
	 */
	static final class FindFeedbackGroup extends LayoutPanel
	{
		final Button findButton = new Button(context, "Find"),
					 useLiveFilterButton = new Button(context, "Use Live Filter");
		public FindFeedbackGroup(ScreenManager cm)
		{
			super(cm, "Find Feedback", 1);
			addChild(findButton);
			addChild(useLiveFilterButton);
		}
	}

	/**
	 * Two value editors that dataChanged binds, primary to recovery and secondary to response.
	 */
	static final class LiveFilterGroup extends LayoutPanel
	{
		final ValueControl primary = new ValueEditor(context),
					 secondary = new ValueEditor(context);

		public LiveFilterGroup(ScreenManager cm)
		{
			super(cm, "Live Filter");
			addChild(primary);
			addChild(secondary);
		}
	}

	/**
	 * Stacks the find-feedback and live-filter groups with padding of four spacing units;
	 * dataChanged reaches into both fields to bind them.
	 */
	static final class SettingsGroup extends LayoutPanel
	{
		final FindFeedbackGroup findFeedback = new FindFeedbackGroup(context);
		final LiveFilterGroup liveFilter = new LiveFilterGroup(context);

		public SettingsGroup(ScreenManager cm)
		{
			super(cm, "Settings", 1);
			padding = Dimens.spacing * 4.0F;
			addChild(findFeedback);
			addChild(liveFilter);
		}
	}

	/**
	 * Editors that dataChanged binds to the processor's gain (primary) and q (secondary) models.
	 */
	static final class AllFiltersGroup extends LayoutPanel
	{
		final ValueControl primary  = new ValueEditor(context),
					 secondary  = new ValueEditor(context);

		public AllFiltersGroup(ScreenManager cm)
		{
			super(cm, "All Filters");
			addChild(primary);
			addChild(secondary);
		}
	}

	/**
	 * Shows a chart, a title and 16 numbered band buttons, kept in bandItems in creation order so
	 * index i is the button labelled i+1.
	 */
	static final class BandsList extends Effect
	{
		public final TextLabel title = new TextLabel(context, "Bands");
		protected final Chart chart = new Chart(context);

		final List<Button> bandItems = new ArrayList<>();

		public BandsList(ScreenManager cm)
		{
			super(cm);
			addChild(chart);
			addChild(title);
			for (int i = 0; i < 16; i++)
			{
				Button b = new Button(cm, String.valueOf(i + 1));
				// Each button is a square of 40 scaled units.
				b.setSize(Dimens.scale * 40.0F, Dimens.scale * 40.0F);
				addChild(b);
				bandItems.add(b);
			}
		}

		/**
		 * Packs the buttons into rows inside an outer list; with 16 buttons the rows hold 6, 6 and
		 * 4, and the addChild after the loop flushes that last partial row.
		 */
		@Override
		public final LayoutNode buildLayout()
		{
			ListBuilder buttons = new ListBuilder(0, Dimens.spacing);
			ListBuilder lineBox = new ListBuilder(0, Dimens.spacing);
			for (int i = 0; i < bandItems.size(); i++)
			{
				lineBox.addChild(bandItems.get(i));
				// start a new row after every sixth button
				if ((i + 1) % 6 == 0)
				{
					buttons.addChild(lineBox.getLayout());
					lineBox = new ListBuilder(0, Dimens.spacing);
				}
			}
			buttons.addChild(lineBox.getLayout());
			return new CompositeLayout(title, chart, buttons.getLayout()).getLayout();
		}
	}

	/**
	 * Holds the band list, the single-band editor and the all-filter editors, with includeAll set
	 * and padding of four spacing units.
	 */
	static final class BandsGroup extends LayoutPanel
	{
		final BandsList bandsList = new BandsList(context);
		final BandSelector bandSelector = new BandSelector(context);
		final AllFiltersGroup allFilters = new AllFiltersGroup(context);

		public BandsGroup(ScreenManager cm)
		{
			super(cm, "Bands", 1);
			padding = Dimens.spacing * 4.0F;
			includeAll = true;
			addChild(bandsList);
			addChild(bandSelector);
			addChild(allFilters);
		}
	}

	/**
	 * Edits one band at a time: showBand rebinds a label, a chooser and two knobs to the unit at
	 * the given index, and dataChanged calls it whenever the selection model it listens to
	 * changes.
	 */
	static final class BandSelector extends Effect implements ChangeListener
	{
		private final TextLabel label = new TextLabel(context, "");
		private final ArcKnob knobOne = new ArcKnob(context),
						   knobTwo = new ArcKnob(context);
		private final Chooser chooser = new Chooser(context);
		private final Chart chart = new Chart(context);

		/**
		 * Selection model assigned by FilterPanel.dataChanged; kept so dispose can remove this
		 * listener from it.
		 */
		ValueModel<Integer> bandSelectorBands;
		/**
		 * Per-band units from the processor, indexed by the selection value.
		 */
		ChannelUnit[] bands;

		public final void showBand(Integer band)
		{
			// The four controls are disposed before any check, so every path, both early returns
			// included, starts from that cleared state.
			clearControls();
			// An index at or past bands.length returns here and leaves visibility unchanged.
			if (band >= bands.length)
				return;
			ChannelUnit u = bands[band];
			ValueModel enabledProp = u.param(ParamIds.ENABLED);
			// The enabled parameter holds an Integer; 0 hides the whole selector instead of
			// binding it.
			if ( ((Integer) enabledProp.getValue()).intValue() == 0)
			{
				setVisible(false);
				return;
			}
			// The label shows the frequency through a "Freq: %s" format binding, the knobs follow
			// gain and Q, and the chooser edits the enabled flag itself.
			label.bindText(new FormatBinding("Freq: %s", new FloatTextConverter(u.getFrequency())));
			knobOne.bindSource(u.getGain());
			knobTwo.bindSource(u.getQ());
			chooser.bind(enabledProp);
			setVisible(true);
		}

		private void clearControls()
		{
			label.dispose();
			chooser.dispose();
			knobOne.dispose();
			knobTwo.dispose();
		}

		@Override
		public final void dispose()
		{
			super.dispose();
			// The null check covers a selector disposed before FilterPanel assigned its model.
			if (bandSelectorBands != null)
				bandSelectorBands.removeListener(this);
		}

		public BandSelector(ScreenManager cm)
		{
			super(cm);
			addChild(chart);
			addChild(label);
			addChild(chooser);
			addChild(knobOne);
			addChild(knobTwo);
		}

		/**
		 * Nests the label and chooser in one list, follows it with both knobs, and pairs that
		 * block with the chart.
		 */
		@Override
		public final LayoutNode buildLayout()
		{
			ListBuilder ks = new ListBuilder(0, Dimens.spacing);
			ListBuilder ebox = new ListBuilder(0, Dimens.spacing);
			ebox.addChild(label);
			ebox.addChild(chooser);
			ks.addChild(ebox.getLayout());
			ks.addChild(knobOne);
			ks.addChild(knobTwo);
			LayoutNode box = new Extractor(ks.getLayout()).getLayout();
			return new PairLayout(box, chart).getLayout();
		}

		@Override
		public final void dataChanged(Object value, Object source)
		{
			showBand((Integer) value);
		}
	}

	/**
	 * Current lower view; starts as an empty Frame and is replaced on each mode change.
	 */
	private Widget filterView = new Frame(context);
	private FbaProcessor filterState;
	/**
	 * Option ids 0 and 1 match the test in dataChanged: 0 builds the settings view, and any
	 * non-zero value builds the bands view.
	 */
	private final SegmentedSelector modeSelector =
			new SegmentedSelector(context,
							new SelectorOption[]
							{
								new SelectorOption(0, "Detect"),
								new SelectorOption(1, "Adjust")
							}
					   );
	private final ValueModel<Integer> modeValue = ParamFactory.create(Integer.valueOf(0));

	public FilterPanel(ScreenManager cm, ObservableRegistry.Lookup<EntryBank, Channel> tr)
	{
		super(cm, tr);
		eqView.setEditable(true);
		modeSelector.fillWidth();
		modeSelector.bind(modeValue);
		addChild(modeSelector);
		modeValue.accept(this);
	}

	/**
	 * Lock requests are ignored, since the override has an empty body.
	 */
	@Override
	public final void setLocked(boolean fullEnable)
	{
	}

	@Override
	public final void bind(BypassableControl p, Channel cType, ChannelController<?> con)
	{
		// filterState is set before super.bind, so it already holds the processor while that call
		// runs; p must be an FbaProcessor or the cast fails.
		filterState = (FbaProcessor) p;
		super.bind(p, cType, con);
		modeValue.setContext(this);
	}

	/**
	 * The selector and current view share a row whose height is taken from the view; that row is
	 * docked at the bottom and eqView fills the rest of the bounds.
	 */
	@Override
	public final void onBoundsChanged()
	{
		ListBuilder top = new ListBuilder(0, Dimens.spacing);
		top.addChild(modeSelector);
		top.addChild(filterView);
		top.getLayout();
		top.setHeight(filterView.getSize().y);
		DockLayout dl = new DockLayout(Dimens.spacing);
		dl.center = eqView;
		dl.setBottom(top);
		dl.getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
	}

	@Override
	public final void dataChanged(Object value, Object source)
	{
		Integer val = (Integer) value;
		new MainThreadTask
		(
				() ->
				{
					// The old view leaves children before the new one is built and added.
					if (filterView != null)
						children.remove(filterView);
					if (val.intValue() == 0)
					{
						SettingsGroup settingsGroup = new SettingsGroup(context);
						FbaProcessor f = filterState;
						FindFeedbackGroup find = settingsGroup.findFeedback;
						find.findButton.bind(f.fixedMode);
						find.useLiveFilterButton.bind(f.liveMode);
						LiveFilterGroup h = settingsGroup.liveFilter;
						h.secondary.bind(f.response);
						h.primary.bind(f.recovery);
						// The live-filter group is fixed at 250 scaled units high, as the
						// all-filters group is in the other branch.
						settingsGroup.liveFilter.useFixedHeight();
						settingsGroup.liveFilter.setFixedHeight(Dimens.scale * 250.0F);
						filterView = settingsGroup;
					}
					else
					{
						BandsGroup bandsGroup = new BandsGroup(context);
						// The band selection comes from the context's channel state, not from the
						// processor.
						ValueModel bandToChange = new blob.context.Context(context).mixService.channelState.peqSelect;
						FbaProcessor f = filterState;
						BandSelector selector = bandsGroup.bandSelector;
						selector.bandSelectorBands = bandToChange;
						selector.bands = f.bands;
						// The selector is registered on the selection model and then shown once
						// with the current value, so it starts on the selected band without
						// waiting for a change.
						bandToChange.accept(selector);
						selector.showBand((Integer) bandToChange.getValue());
						List<Button> bandItems = bandsGroup.bandsList.bandItems;
						for (int i = 0; i < bandItems.size(); i++)
						{
							// Button i pairs with index i, so the button labelled 3 maps to
							// selection value 2.
							bandItems.get(i).bind(new IntToggleProperty(bandToChange, i));
						}
						AllFiltersGroup g = bandsGroup.allFilters;
						g.primary.bind(f.gain);
						g.secondary.bind(f.q);
						bandsGroup.allFilters.useFixedHeight();
						bandsGroup.allFilters.setFixedHeight(Dimens.scale * 250.0F);
						filterView = bandsGroup;
					}
					addChild(filterView);
					// Relayout happens only once the panel has a width; before its first sizing
					// the new view is only added.
					if (boundsWidth > 0.0F)
						onBoundsChanged();
				}
		).postAndWait();
		return;
	}
}

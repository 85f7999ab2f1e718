/*
 * Edits a multiband module whose panel switches between two views: the multiband band display and
 * a dynamics preset section. bypassGate holds which view is shown. The MultiBD4 and DynEQ4 buttons
 * are bound to toggle properties over it, and both its listener and every processBlock show one
 * view and hide the other. processBlock passes the block to the dynamics section, rebinds the
 * global bypass, mix and signal-source controls, and hands the band data to the multiband panel.
 */
package blob.effects9;

import blob.control.IntToggleProperty;
import blob.button.Button;
import blob.dropdowns.Dropdown;
import blob.engine.ModuleProcessor;
import blob.icons.Icon;
import blob.knob.Knob;
import blob.labels.Title;
import blob.layouts.ChainLayoutPanel;
import blob.layouts.FiniteLayoutPanel;
import blob.layouts.LayoutBuilder;
import blob.layouts.StackLayoutPanel;
import blob.layouts.TiledLayoutPanel;
import blob.layouts.TitledLayoutPanel;
import blob.multiband.MultibandPanel;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.panels.EffectPanel;
import blob.presetdata.Preset;
import blob.presets.PresetPanel;
import blob.processing.ProcessContext;
import blob.chain.ChainEditor;
import blob.editors.Chooser;
import blob.slots.SlotRef;
import blob.spacers.Spacer;
import blob.state.MultibandState;
import blob.clrouting.Dimens;
import blob.stage.ScreenManager;
import blob.param.ParamFactory;
import blob.widget.Widget;

public final class MultiBandNode extends EffectPanel implements ChangeListener
{

	private final DynamicsSection dynamicsSection = new DynamicsSection(context);
	private final MultibandPanel multiband = new MultibandPanel(context);

	/**
	 * A value of 0 shows the dynamics section and any other value shows the multiband panel. It
	 * starts at 0.
	 */
	private final ValueModel<Integer> bypassGate = ParamFactory.create(0);

	private final Button multiBd4 = new Button(context, "MultiBD4");
	private final Button dynEq4 = new Button(context, "DynEQ4");

	private final BypassSection bypassSection = new BypassSection(context);

	public MultiBandNode(ScreenManager screen)
	{
		super(screen);

		dynamicsSection.onBoundsChanged();
		multiband.onBoundsChanged();
		onBoundsChanged();

		// Both buttons toggle bypassGate through IntToggleProperty, with the two values given in
		// opposite order.
		multiBd4.bind(new IntToggleProperty(bypassGate, 0, 1));
		dynEq4.bind(new IntToggleProperty(bypassGate, 1, 0));

		bypassGate.addListener(this);

		addChild(bypassSection);
		addChild(dynamicsSection);
		add(multiband);
		addChild(multiBd4);
		addChild(dynEq4);
	}

	@Override
	public final void prepare()
	{
		// Each prepare retains one unit of resources and each release frees one, so the two calls
		// must stay paired.
		resources.retain(1);
	}

	@Override
	public final void release()
	{
		resources.free(1);
	}

	@Override
	public final void processBlock(ModuleProcessor<?> p, SlotRef frame, int numSamples, ProcessContext<?> pc)
	{
		dynamicsSection.processBlock(p, frame, numSamples, pc);
		
		// The processor itself is cast to MultibandState, so p must be one; DynamicsSection makes
		// the same cast.
		final MultibandState p2 = (MultibandState) p;
		final BypassSection section = bypassSection;
		section.bypassButton.bind(p2.bypass);
		section.mixKnob.bind(p2.mix);
		section.sourceDropdown.setItems(p2.signalSource.options(), p2.signalSource.selected());

		multiband.processBands(p2.bands, frame, numSamples, hostContext);

		// The view choice is applied again on every block, not only when bypassGate fires.
		applyBypass(bypassGate.getValue());
	}

	@Override
	public final Widget buildContent()
	{
		final LayoutBuilder multiBdButtons = new ChainLayoutPanel(0, Dimens.SPACING);
		multiBdButtons.append(multiBd4);
		multiBdButtons.append(dynEq4);
		multiBdButtons.append(new Spacer(context));
		multiBdButtons.append(bypassSection);

		final FiniteLayoutPanel view = new FiniteLayoutPanel(Dimens.SPACING);
		view.setTop(multiBdButtons.build());
		// Both views share the center tile, and applyBypass keeps only one of them visible.
		view.center = new TiledLayoutPanel(multiband, dynamicsSection).build();
		return view.build();
	}

	private void applyBypass(int m)
	{
		if (m == 0)
		{
			multiband.setVisible(false);
			dynamicsSection.setVisible(true);
		}
		else
		{
			multiband.setVisible(true);
			dynamicsSection.setVisible(false);
		}
	}

	@Override
	public final void dataChanged(Object value, Object source)
	{
		applyBypass((Integer) value);
	}

	static final class DynamicsSection extends PresetPanel
	{

		private final Knob attackKnob = new Knob(context);
		private final Knob releaseKnob = new Knob(context);
		private final Knob thresholdKnob = new Knob(context);

		private final Button softKneeButton = new Button(context, "Soft Knee");
		private final Chooser sourceChooser = new Chooser(context);
		private final Chooser targetChooser = new Chooser(context);

		private final Listener listener = new Listener();
		/**
		 * The last Dynamics seen by processBlock. It is null until the first block, and
		 * refreshEnabled requires it to be set.
		 */
		private MultibandState.Dynamics settings;

		public DynamicsSection(ScreenManager screen)
		{
			super(screen);
			add(softKneeButton);
			add(targetChooser);
			add(sourceChooser);
			add(attackKnob);
			add(releaseKnob);
			add(thresholdKnob);
		}

		@Override
		public final void processBlock(ModuleProcessor p, SlotRef frame, int numSamples, ProcessContext pc)
		{
			final MultibandState.Dynamics setting = ((MultibandState) p).dynamics;
			if (this.settings != null)
			{
				this.settings.source.removeListener(listener);
			}
			this.settings = setting;
			targetChooser.bind(setting.target);
			sourceChooser.bind(setting.source);
			
			softKneeButton.bind(setting.softKnee);

			// The preset binding gets the presets, target and context before loadPresets fills the
			// selector.
			presetBinding.bind(setting.presets, setting.target, pc);
			super.loadPresets(setting.presets);

			// The listener is moved to the current settings on every processBlock; dispose removes
			// it from the last stored settings.
			setting.source.addListener(listener);
			refreshEnabled();
		}

		@Override
		public final void dispose()
		{
			super.dispose();
			if (settings != null)
			{
				settings.source.removeListener(listener);
			}
		}

		final void refreshEnabled()
		{
			// A linked Dynamics hides release and threshold. For example, when isLinked is true,
			// attack is the only one of the three knobs left.
			boolean enabled = settings.isLinked();
			releaseKnob.setVisible(!enabled);
			thresholdKnob.setVisible(!enabled);
			// The layout is invalidated because buildControls appends release and threshold only
			// while they are visible.
			invalidateLayout();
		}

		@Override
		public final void buildHeader(StackLayoutPanel main)
		{
			main.append(targetChooser);
			main.append(sourceChooser);
			main.append(softKneeButton);
		}

		@Override
		public final void buildControls(StackLayoutPanel main)
		{
			main.append(presetSelector);
			main.append(inputControl);
			main.append(attackKnob);
			main.append(outputControl);
			if (releaseKnob.isVisible())
			{
				main.append(releaseKnob);
			}

			if (thresholdKnob.isVisible())
			{
				main.append(thresholdKnob);
			}
		}

		@Override
		public final void applyPreset(Preset preset)
		{
			// Presets applied here must be BandPresets, or this cast throws.
			final MultibandState.BandPreset band = (MultibandState.BandPreset) preset;
			super.applyPreset(band);

			// Each knob is disposed and then rebound to the preset band's attack, release or
			// threshold.
			attackKnob.dispose();
			attackKnob.bind(band.attack);
			releaseKnob.dispose();
			releaseKnob.bind(band.release);
			thresholdKnob.dispose();
			thresholdKnob.bind(band.threshold);

			refreshEnabled();
		}

		final class Listener implements ChangeListener
		{

			@Override
			public final void dataChanged(Object val, Object source)
			{
				// Any change of the source parameter rechecks linking and updates which knobs are
				// shown.
				refreshEnabled();
			}

		}
	}

	/**
	 * Holds the global controls, which MultiBandNode.processBlock rebinds every block.
	 * createLayout puts bypass, mix and source in a row under the Global title and icon.
	 */
	static final class BypassSection extends ChainEditor.Section
	{

		final Knob mixKnob = new Knob(context);
		final Button bypassButton = new Button(context, "Bypass");
		private final Title title = new Title(context, "Global");
		final Dropdown sourceDropdown = new Dropdown(context, "Signal source");
		private final Icon icon = new Icon(context);

		public BypassSection(ScreenManager screen)
		{
			super(screen);

			add(icon);
			add(title);
			add(mixKnob);
			add(bypassButton);
			add(sourceDropdown);
		}

		@Override
		public final Widget createLayout()
		{
			final LayoutBuilder bypassOptions = new ChainLayoutPanel(0, Dimens.SPACING);
			bypassOptions.append(bypassButton);
			bypassOptions.append(mixKnob);
			bypassOptions.append(sourceDropdown);
			
			return new TitledLayoutPanel(title, icon, bypassOptions.build()).build();
		}

	}

}

/*
 * Sets up a reference measurement for EQ calibration: a target channel, EQ type, weighting filter,
 * baseline level and target curve. onShow rebinds the reused CalibrationView to the current params
 * and controller. applySettings copies the view's values back into params on close and before
 * Calculate opens the next screen. Changes to the filter choice trigger onBandChanged, which
 * rebuilds the weighted target spectrum shown in the analyzer. The gain is stored in decibels in
 * params but held normalized over Rta.DB_RANGE in the view, where the analyzer level and the
 * baseline knob share it.
 */
package blob.eq;

import blob.add.Rta;
import blob.add.DecibelAnalyzerView;
import blob.add.FrequencyAxis;
import blob.assign.Assignment;
import blob.button.IndexedButton;
import blob.channel.Channel;
import blob.chart.Chart;
import blob.editors.Chooser;
import blob.mixer20.ChannelController;
import blob.fit.FilterBank;
import blob.fit.Spectrum;
import blob.frame.Frame;
import blob.chart.GraphBase;
import blob.knob.AbstractKnob;
import blob.act.TextLabel;
import blob.app.LauncherScreen;
import blob.layout6.CompositeLayout;
import blob.layout6.DockLayout;
import blob.layout6.Group;
import blob.layout6.SpacedLayout;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.toast.Toast;
import blob.options.Option;
import blob.param.ParamFactory;
import blob.knob.ArcKnob;
import blob.stage.ScreenManager;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.effect.Effect;
import blob.weight.Weighting;

import java.util.ArrayList;
import java.util.List;

public final class CalibrationScreen extends EqBase implements Attachable
{
	private CalibrationView view;

	public CalibrationScreen (LauncherScreen owner)
	{
		super (owner, 48);
		mode = 1;
	}

	@Override
	public final boolean onBackPressed ()
	{
		// Back goes to screen 47 instead of closing, and returns true so the press is treated as
		// handled.
		EqBase z = (EqBase)screenManager.getScreen (47);
		screenManager.show (z);
		return true;
	}

	@Override
	public final void onShow ()
	{
		super.onShow ();
		screenManager.setSubtitle ("Reference");
		// Without params there is nothing to edit, so the screen closes.
		if (params == null)
		{
			screenManager.close ();
			return;
		}
		if (view == null)
		{
			view = new CalibrationView (screenManager, controller, this);
		}
		// The view is reused, so controller and params are set again on each show before any
		// binding reads them.
		view.controller = controller;
		view.params = params;
		view.filterTypeIndex.update (params.filterType, view);
		view.eqModeIndex.update (params.eqMode, view);
		// The Flat option has id 0 and A-Weighted has id 1; the chosen id is what Weighting.create
		// receives in onBandChanged.
		view.filterChooser.bind (view.filterTypeIndex, new Option[]
		{
				Option.of ("A-Weighted", 1), Option.of ("Flat", 0)
		});
		view.eqChooser.bind (view.eqModeIndex, new Option[] {Option.of ("PEQ"), Option.of ("GEQ")});
		// Targets are mono channels, then stereo inputs, then stereo buses, each offered under its
		// strip name with its slot index as the id.
		List targets = new ArrayList<>();
		targets.addAll (controller.getStripsForSection (controller.model.monoChannels));
		targets.addAll (controller.getStripsForSection (controller.model.stereoInputs));
		targets.addAll (controller.getStripsForSection (controller.model.stereoBuses));
		Option[] optionArray = new Option[targets.size()];
		for (int i = 0; i < targets.size(); ++i)
		{
			Channel strip = (Channel)targets.get (i);
			optionArray[i] = Option.of (strip.toString(), strip.slot.index);
		}
		// With no stored target the first option is preselected, so at least one strip must exist
		// in these sections.
		if (params.target != null)
		{
			view.targetIndex.update (filter.slot.index, view);
		}
		else
		{
			view.targetIndex.update (optionArray[0].id, view);
		}
		view.targetChooser.bind (view.targetIndex, optionArray);
		view.analyzer.update (controller);
		// The stored decibel gain is normalized for the model and getGain reverses the conversion,
		// so the value survives a show followed by an apply.
		view.gainValue.update (Rta.DB_RANGE.normalize (params.gain), view);
		view.analyzer.bindLevel (view.gainValue);
		// The graph works on this filter bank, which applySettings reads back into params.
		view.filterBank = params.buildSpectrum();
		view.graph.setData (view.filterBank, view.filterBank.model);
		view.targetKnob.bindSourceFull (view.gainValue, Rta.DB_RANGE, "Baseline");
		// Called directly once so the analyzer shows the weighted curve before any filter change.
		view.onBandChanged (view.filterTypeIndex.getValue());
		screenManager.setContent (view);
	}

	@Override
	public final void onClose ()
	{
		if (view != null)
		{
			applySettings();
			view.dispose();
		}
	}

	@Override
	public final void onClick (int which)
	{
		// Settings are applied first, so params hold the view's values before the strip check and
		// before screen 49 is shown.
		applySettings();
		Channel strip = view.getSelectedConsole();
		if (params.eqMode == MODE_GEQ)
		{
			if (strip.peq == null)
			{
				Toast.show (screenManager, "Target channel has no PEQ", 0);
				return;
			}
		}
		else if (params.eqMode == MODE_PEQ && strip.getGeq () == null)
		{
			Toast.show (screenManager, "Target channel has no GEQ", 0);
			return;
		}
		GeqEffect geq = (GeqEffect)screenManager.getScreen (49);
		screenManager.show (geq);
	}

	private void applySettings ()
	{
		if (params == null) return;
		params.gain = view.getGain();
		params.eqMode = view.eqModeIndex.getValue().intValue();
		params.filterType = view.getChannelIndex();
		params.readFromSpectrum (view.filterBank);
		// The target is stored as the channel-list assignment found for the selected strip's slot
		// index.
		params.target = Assignment.find (controller.model.channelList, view.getSelectedConsole().slot.index);
	}

	/**
	 * Holds the controls and their layout; its value models are the state that CalibrationScreen
	 * reads through getGain, getChannelIndex and getSelectedConsole.
	 */
	static final class CalibrationView extends Effect implements ChangeListener
	{
		private final IndexedButton calculateButton = new IndexedButton (context, "Calculate", 2);
		private final TextLabel channelLabel = new TextLabel (context, "Channel");
		final Chooser targetChooser = new Chooser (context, "Target");
		private final TextLabel eqLabel = new TextLabel (context, "EQ");
		final Chooser eqChooser = new Chooser (context, "EQ");
		private final TextLabel filterLabel = new TextLabel (context, "Filter");
		final Chooser filterChooser = new Chooser (context, "Filter");
		private final TextLabel measurementLabel = new TextLabel (context, "Measurement");
		final DecibelAnalyzerView analyzer = new DecibelAnalyzerView (context);
		private final TextLabel targetSetupLabel = new TextLabel (context, "Target setup");
		private final Chart chart = new Chart (context);
		final AbstractKnob targetKnob = new ArcKnob (context);
		private final TextLabel targetCurveLabel = new TextLabel (context, "Target curve");
		final GraphBase graph;
		final ValueModel<Integer> targetIndex = ParamFactory.create (0);
		final ValueModel<Integer> eqModeIndex = ParamFactory.create (0);
		final ValueModel<Integer> filterTypeIndex = ParamFactory.create (0);
		final ValueModel<Float> gainValue = ParamFactory.create (0f);
		EqParams params;
		ChannelController<?> controller;
		FilterBank filterBank;

		public CalibrationView (ScreenManager manager, ChannelController model,
			CalibrationScreen screen)
		{
			super (manager);
			List sets = model.model.scales;
			FrequencyAxis axis = new FrequencyAxis (manager, true, true);
			graph = new GraphBase (manager, axis, true, 50, sets);
			// Calculate calls back the screen's onClick.
			calculateButton.target = screen;
			// Listening to the filter index makes every filter change rebuild the analyzer
			// spectrum.
			filterTypeIndex.addListener (this);
			addChild (chart);
			addChild (targetSetupLabel);
			addChild (channelLabel);
			addChild (targetChooser);
			addChild (eqLabel);
			addChild (eqChooser);
			addChild (filterLabel);
			addChild (filterChooser);
			addChild (targetKnob);
			addChild (measurementLabel);
			addChild (analyzer);
			addChild (targetCurveLabel);
			addChild (axis.grid);
			addChild (axis);
			addChild (graph);
			addChild (calculateButton);
		}

		public final float getGain ()
		{
			// Converts the normalized knob value back to decibels over Rta.DB_RANGE.
			float g = Rta.DB_RANGE.denormalize (gainValue.getValue().floatValue());
			return g;
		}

		public final int getChannelIndex ()
		{
			// Returns the filter type index, which applySettings stores as params.filterType.
			return filterTypeIndex.getValue().intValue();
		}

		public final Channel getSelectedConsole ()
		{
			if (controller == null) return null;
			// The target option ids are slot indices and are used directly as indexes into
			// controller.strips; the result is null only before a controller is set.
			return controller.strips[targetIndex.getValue().intValue()];
		}

		@Override
		public final void onBoundsChanged ()
		{
			SpacedLayout list = new ListLayout (0, Dimens.gap);
			SpacedLayout n = new ListBuilder (0, Dimens.gap);
			n.addChild (filterLabel);
			n.addChild (filterChooser);
			n.addChild (new Frame (context, filterChooser));
			n.addChild (channelLabel);
			n.addChild (targetChooser);
			n.addChild (eqLabel);
			n.addChild (eqChooser);
			list.addChild (n.getLayout());
			list.addChild (targetKnob);
			DockLayout dock = new DockLayout (Dimens.gap);
			dock.anchorMode = 1;
			dock.dock (new CompositeLayout (targetSetupLabel, chart, list.getLayout()).getLayout());
			analyzer.setSize (Dimens.itemWidth * 4, Dimens.itemHeight * 3);
			graph.setSize (Dimens.itemWidth * 4, Dimens.itemHeight * 3);
			// The analyzer and the target curve share the center with weights 1 and 1.5, each
			// under its own title label.
			Group v = new Group (2);
			DockLayout analyzerDock = new DockLayout (0);
			analyzerDock.setTop (measurementLabel);
			analyzerDock.center = analyzer;
			v.add (analyzerDock.getLayout(), 1f);
			DockLayout graphDock = new DockLayout (0);
			graphDock.setTop (targetCurveLabel);
			graphDock.center = graph;
			v.add (graphDock.getLayout(), 1.5f);
			dock.center = v.getLayout();
			SpacedLayout buttons = new ListBuilder (4, Dimens.gap);
			buttons.addChild (new Frame (context));
			buttons.addChild (calculateButton);
			dock.setBottom (buttons.getLayout());
			dock.layout (boundsX, boundsY, boundsWidth, boundsHeight);
		}

		public final void onBandChanged (Integer which)
		{
			// The filter index picks the weighting, which is applied to the spectrum built from
			// params.targetCurve before the analyzer shows it, so params must be set first.
			Weighting weight = Weighting.create (which.intValue());
			Spectrum spectrum = curveSpectrum (params.targetCurve);
			weight.applyWeighting (spectrum);
			analyzer.setSpectrum (spectrum);
		}

		@Override
		public final void dataChanged (Object value, Object source)
		{
			// The value is taken to be the new filter index.
			onBandChanged ((Integer)value);
		}
	}
}

/*
 * Runs feedback detection on the mixer's RTA spectrum; when the chosen target channel has a
 * graphic EQ insert, it can run a background reduction worker against that EQ. The screen holds a
 * feedback level model and a PeakTracker built on it. onShow leaves at once if there is no RTA
 * source; otherwise it subscribes to driver stats, loads the stored level from the project, and
 * refreshes a FeedbackPanel created if none exists. The panel connects the tracker to the
 * spectrum, offers the channels with inserts as targets, and starts or stops the worker thread
 * from the Detection toggle. On close the RTA input, target index and level are written back, the
 * tracker listener is removed and the worker is stopped.
 */
package blob.monitor;

import blob.motion.MotionData;
import blob.app.App;
import blob.mix.MixService;
import blob.button.Button;
import blob.channel.Channel;
import blob.editors.Chooser;
import blob.mixer20.ChannelController;
import blob.ui3.MessageDialog;
import blob.edit.EditContext;
import blob.effect.EffectHost;
import blob.knob.ArcKnob;
import blob.app.LauncherScreen;
import blob.layout6.ListLayout;
import blob.layout6.DockLayout;
import blob.layout6.ListBuilder;
import blob.layout6.SpacedLayout;
import blob.layout6.Group;
import blob.stage.ScreenManager;
import blob.settings7.MixerSettings;
import blob.strips.SendTargetMenu;
import blob.model2.ChangeListener;
import blob.toast.Toast;
import blob.options.Option;
import blob.style.ColorValue;
import blob.effect.Effect;
import blob.param.ParamFactory;
import blob.chart.PlotView;
import blob.add.FrequencyAxis;
import blob.add.Rta;
import blob.add.RtaDrawer;
import blob.add.RtaLabel;
import blob.add.RtaScreen;
import blob.screen.Screen;
import blob.frame.Frame;
import blob.sensitivity.PeakTracker;
import blob.sensitivity.SensitivityScale;
import blob.sensitivity.SensitivityWorker;
import blob.mixer.ChannelStripView;
import blob.clrouting.Dimens;
import blob.act.TextLabel;

import java.util.List;

public final class FeedbackScreen extends Screen
{
	private FeedbackPanel content;
	/**
	 * Level handed to the tracker; it is seeded from the project on show and saved back on close.
	 */
	private final ParamFactory<Float> feedbackLevel =
		ParamFactory.create(0.0F);
	private final PeakTracker detector = new PeakTracker(feedbackLevel);

	public FeedbackScreen(LauncherScreen launcher)
	{
		super(launcher, 39);
	}

	@Override public final void onShow()
	{
		screenManager.setTitle("Feedback Detection");
		screenManager.setSubtitle((String) null);

		// Without an RTA source the screen shows a toast and closes before anything is subscribed
		// or built.
		if(controller.rtaSource == null)
		{
			Toast.show(screenManager, "RTA not available", 0);
			screenManager.close();
			return;
		}
		// onClose passes the same arguments to unsubscribe to end this subscription.
		controller.getDriver().getStats().subscribe(4095, new int[0]);
		EditContext settings = ((MixService) service).project;
		feedbackLevel.update(settings.level, this);
		if(content == null)
			content = new FeedbackPanel(screenManager, detector, app);
		content.refresh();
		screenManager.activate(content);
	}

	@Override public final void onClose()
	{
		controller.getDriver().getStats().unsubscribe(4095, new int[0]);
		// The level is saved only if a panel exists and a project is loaded; the panel's dispose
		// writes its own settings first.
		if(content == null) return;
		content.dispose();
		final EditContext settings = ((MixService) service).project;
		if(settings == null) return;
		settings.level = feedbackLevel.getValue();
	}

	static final class FeedbackPanel extends Effect
		implements ChangeListener
	{
		private final ChannelController<?> sourceState;
		private final Rta spectrumView = new Rta(context);
		private final FrequencyAxis spectrumOptions =
			new FrequencyAxis(context, true, true);
		protected final RtaScreen spectrumChart = new RtaScreen(context);
		private final RtaLabel peakView = new RtaLabel(context, spectrumView);
		private final RtaDrawer ruler = new RtaDrawer(context, spectrumView);
		private final TextLabel targetSource = new TextLabel(context, "Target", 0, 0);
		private final SendTargetMenu targetSelector =
			new SendTargetMenu(context, "Target");
		private final Button reduceView = new Button(context, "Detection");
		private final PlotView reduceControl;
		private final SensitivityWorker reducer;
		/**
		 * Detection toggle bound to the button; its listener starts or stops the worker.
		 */
		private final ParamFactory<Boolean> detectEnabled = ParamFactory.create(Boolean.FALSE);
		/**
		 * Position in the target selector's list; each change reaches dataChanged, which calls
		 * selectTarget.
		 */
		private final ParamFactory<Integer> targetIndex =
			ParamFactory.create(0);
		private final ChannelStripView reduceView2;
		private final PeakTracker detector;
		private final App screen;
		private final TextLabel rtaSource = new TextLabel(context, "RTA Source");
		private final Chooser eqView = new Chooser(context);
		private final ArcKnob meter = new ArcKnob(context);
		private EditContext sourceSettings;

		public FeedbackPanel(ScreenManager manager, PeakTracker detector,
			App screen)
		{
			super(manager);
			this.screen = screen;
			sourceState = screen.controller;
			MixerSettings settings = screen.config.userAppSettings;
			this.detector = detector;
			reducer = new SensitivityWorker(detector);

			reduceView2 = new ChannelStripView(manager, sourceState, settings);
			reduceControl = new PlotView(manager);

			targetIndex.addListener(this);

			reduceView.bind(detectEnabled);
			detectEnabled.addListener((enabled, source) ->
			{
				// Turning the toggle off stops the worker; turning it on does nothing if the
				// worker is already running or has no source.
				if(enabled)
				{
					// start the reduction thread once a target is assigned
					if(!reducer.running && reducer.source != null)
					{
						reducer.running = true;
						reducer.thread = new Thread(reducer, "FeedbackReduce");
						reducer.thread.start();
					}
					return;
				}
				reducer.stop();
			});

			// The knob shows the tracker's sensitivity through a SensitivityScale mapping.
			meter.bindSourceRange(detector.sensitivityProp, new SensitivityScale());

			addChild(spectrumOptions.grid);
			addChild(spectrumView);
			addChild(spectrumOptions);
			addChild(ruler);
			addChild(peakView);
			addChild(targetSource);
			addChild(targetSelector);
			addChild(reduceView);
			addChild(reduceControl);
			addChild(eqView);
			addChild(rtaSource);
			addChild(reduceView2);
			addChild(meter);
			addChild(spectrumChart);
		}

		public final void refresh()
		{
			// Runs on every show before activation; the edit context captured here is the one
			// dispose writes back to.
			sourceSettings = screen.editContext;
			spectrumChart.bind(sourceState);

			MotionData rta = sourceState.rtaSource;
			detector.output = rta.spectrum;
			// The tracker's history arrays are sized to the spectrum's current length, and its
			// previous levels start as the present values.
			float[] initial = detector.output.getValue();
			detector.prevLevels = new float[initial.length];
			detector.gains = new int[initial.length];
			detector.trend = new float[initial.length];
			System.arraycopy(initial, 0, detector.prevLevels, 0, initial.length);
			detector.output.addListener(detector);

			// The worker's per-band arrays match the number of levels in the RTA range for the
			// current x scale.
			reducer.levels = sourceState.rtaSource.getRange(sourceState.busRouter.getXScale());
			reducer.bandIndex = new int[reducer.levels.length];
			reducer.lastValues = new int[reducer.levels.length];
			if(sourceState.rtaSource.inputSelect != null)
			{
				sourceState.rtaSource.inputSelect.update(sourceSettings.rtaInput, this);
			}
			// selectTarget is also called explicitly at the end, so the target is applied whether
			// or not this update notifies the listener.
			targetIndex.update(sourceSettings.targetChannel, this);
			peakView.source = detector;
			ruler.levels = detector;
			ColorValue colors = sourceState.busRouter.getXScale();
			spectrumOptions.setScales(colors, Rta.DB_RANGE);

			// Only channels with an insert are offered; positions in stripModels follow this list.
			List<Channel> strips = sourceState.getStrips(ch ->
			{
				if(ch.getInsert(sourceState) != null) return true;
				return false;
			});
			Option[] stripModels = new Option[strips.size()];
			for(int i = 0; i < strips.size(); i++)
			{
				Channel source = strips.get(i);
				stripModels[i] = Option.of(source, source.info.shortName);
			}
			targetSelector.bind(targetIndex, stripModels);
			// With no candidates, using the empty selector shows an error saying how to provide a
			// GEQ.
			if(stripModels.length == 0)
			{
				targetSelector.setEmptyAction(v -> MessageDialog.showError(context,
					"No targets",
					"No channels with GEQ available.\n"+
					"Make sure a GEQ is inserted or selected as EQ type")
					.show());
			}

			eqView.bind(sourceState.rtaSource.inputSelect);
			spectrumView.setFrame(sourceState.rtaSource, colors);
			selectTarget(targetIndex.getValue());
		}

		@Override public final void dispose()
		{
			super.dispose();
			// Writes the RTA input and target index back into the edit context captured by
			// refresh.
			if(sourceState.rtaSource.inputSelect != null)
				sourceSettings.rtaInput = sourceState.rtaSource.inputSelect.getValue();
			sourceSettings.targetChannel = targetIndex.getValue();
			detector.output.removeListener(detector);
			reducer.stop();
		}

		@Override
		public final void onBoundsChanged()
		{
			// The left column holds the controls, the centre holds the spectrum area and the EQ
			// plot weighted 1.0 to 1.2, and the channel strip is docked at the bottom.
			ListLayout left = new ListLayout(0, Dimens.GAP);
			left.addChild(rtaSource);
			left.addChild(eqView);
			left.addChild(targetSource);
			left.addChild(targetSelector);
			left.addChild(new Frame(context));
			left.addChild(meter);
			left.addChild(reduceView);
			left.addChild(spectrumChart);
			left.getLayout();
			DockLayout layout = new DockLayout(Dimens.GAP);
			layout.setLeft(left.getLayout());
			Group center = new Group(2);
			center.add(spectrumOptions, 1.0F);
			center.add(reduceControl, 1.2F);
			layout.center = center.getLayout();
			layout.setBottom(reduceView2);
			layout.getLayout().layout(boundsX, boundsY,
				boundsWidth, boundsHeight);
			// The spectrum and ruler are overlaid on the axis widget's bounds, which are known
			// only after the dock layout has run.
			float ax = spectrumOptions.left, ay = spectrumOptions.top,
				aw = spectrumOptions.width, ah = spectrumOptions.height;
			spectrumView.layout(ax, ay, aw, ah);
			ruler.layout(ax, ay, aw, ah);
		}

		private void selectTarget(Integer target)
		{
			// The target index refers to the selector's list, which holds only channels with inserts.
			List<Channel> targets = sourceState.getStrips(ch -> ch.getInsert(sourceState) != null);
			// With 3 insert channels, target 1 picks the second of them; a target of 3 or more
			// indexes the full strip array instead.
			Channel source = target < targets.size() ? targets.get(target) : sourceState.strips[target];
			// The old EQ plot and strip bindings are released before rebinding to the new channel.
			reduceControl.dispose();
			reduceView2.dispose();
			reduceView2.setChannel(source);
			EffectHost geq = source.getInsert(sourceState);
			// type 5 is a graphic EQ
			if(geq != null && geq.getType() == 5)
			{
				// Only a graphic EQ enables the plot and the Detection button and hands its bands
				// to the worker.
				reduceControl.setEnabled(true);
				reduceControl.setData(geq, sourceState);
				reduceView.setEnabled(true);
				reducer.assignBands(geq);
			}
			else
			{
				reduceControl.setEnabled(false);
				// For any other target, detection is switched off and the button disabled, so
				// detection is not left on for a channel without a graphic EQ.
				detectEnabled.update(Boolean.FALSE, this);
				reduceView.setEnabled(false);
			}
		}

		@Override
		public void dataChanged(Object value, Object source)
		{
			// Each new index from targetIndex reapplies the target.
			selectTarget((Integer) value);
		}
	}
}

/*
 * Runs the measurement step of the EQ flow. applyFilter checks for an RTA source, prepares the
 * RtaView with live and measurement graphs, and subscribes the driver's stats decoder. The Measure
 * button opens a MeasureTask. The task collects samples on a background executor, averages them
 * per bin, and passes the result through RtaView.accept to RtaEffect.accept. That method replaces
 * params with a fresh spectrum and mean gain. The Next step button moves to screen 48 once params
 * exist; otherwise it offers dummy data. onClose unsubscribes the decoder and disposes of the
 * view.
 */
package blob.eq;

import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.layout6.ListLayout;
import blob.layout6.CompositeLayout;
import blob.layout6.DockLayout;
import blob.layout6.Group;
import blob.layout6.ListBuilder;
import blob.layout6.SpacedLayout;
import blob.app.LauncherScreen;
import blob.button.IndexedButton;
import blob.chart.Chart;
import blob.frame.Frame;
import blob.act.TextLabel;
import blob.add.AnalyzerView;
import blob.add.DecibelAnalyzerView;
import blob.add.Rta;
import blob.editors.Chooser;
import blob.effect.Effect;
import blob.ui3.MessageDialog;
import blob.ui3.TextPopup;
import blob.stage.ScreenManager;
import blob.render.SpriteRenderer;
import blob.toast.Toast;
import blob.style.ColorValue;
import blob.executors.BackgroundExecutors;
import blob.fit.Accumulator;
import blob.fit.Sink;
import blob.fit.Spectrum;
import blob.wu.Decoder;
import blob.motion.MotionData;

import java.util.Arrays;

public final class RtaEffect extends EqBase implements Attachable, Sink {
	private RtaView editor;

	public RtaEffect(LauncherScreen launcher) {
		super(launcher, 47);
		this.flags = 1;
	}

	@Override
	public final void applyFilter() {
		// Checked before super.applyFilter, so no target is resolved when the source is missing.
		if (this.controller.rtaSource == null) {
			Toast.show(this.screenManager, "RTA not available", 0);
			this.screenManager.navigateBack();
			return;
		}
		super.applyFilter();
		this.screenManager.showMessage("Measure");
		if (this.editor == null) {
			this.editor = new RtaView(this.screenManager, this, this);
		}
		RtaView v1 = this.editor;
		// Set on every call, so later measurements read the current rtaSource.
		v1.source = this.controller.rtaSource;
		v1.sourceSelector.bind(this.controller.rtaSource.inputSelect);
		v1.sampleGraph.update(this.controller);
		v1.targetGraph.update(this.controller);
		v1.sampleGraph.content.setChannelMode(50);
		Decoder decoder = this.controller.getDriver().getStats();
		// The reset/subscribe pair here matches the unsubscribe in onClose, which uses the same
		// arguments.
		decoder.reset();
		decoder.subscribe(4095, new int[0]);
		this.screenManager.activate(this.editor);
	}

	@Override
	public final void onClose() {
		Decoder decoder = this.controller.getDriver().getStats();
		decoder.unsubscribe(4095, new int[0]);
		if (this.editor != null) {
			this.editor.dispose();
			this.editor = null;
		}
	}

	@Override
	public final void accept(float[] value) {
		// Each measurement replaces params with defaults (a four-point target curve), so earlier
		// settings are dropped.
		this.params = new EqParams();
		EqParams params = this.params;
		Spectrum spectrum = new Spectrum();
		spectrum.points = new Spectrum.Point[value.length];
		ColorValue levelScale = this.controller.busRouter.getXScale();
		for (int i = 0; i < value.length; i = i + 1) {
			// Bin i is placed at the x scale's denormalized i/n. With 100 bins, bin 50 sits at
			// normalized 0.5.
			float q = levelScale.denormalize((float) i * (1.0f / (float) spectrum.points.length));
			spectrum.points[i] = new Spectrum.Point(value[i], q);
		}
		params.spectrum = spectrum;
		float sum = (float) 0;
		for (int i = 0; i < value.length; i = i + 1) {
			sum = sum + value[i];
		}
		// The mean bin level: 100 bins at -30 give -30. An empty array gives NaN.
		params.gain = sum / (float) value.length;
		// Assumes the editor exists, as applyFilter creates it.
		this.editor.targetGraph.setSpectrum(this.params.spectrum);
	}

	@Override
	public final void onClick(int button) {
		MessageDialog dialog;
		// Any button press without a measurement asks about dummy data. Choosing Yes feeds 100
		// bins at -30 and re-enters onClick(1). That call now finds params and moves on.
		if (this.params == null) {
			dialog = new MessageDialog(this.screenManager, "No measurement started. Continue with dummy data?");
			dialog.setTitle("Warning");
			dialog.setPositiveButton("Yes", which -> {
				float[] mock = new float[100];
				Arrays.fill(mock, -30.0f);
				this.accept(mock);
				this.onClick(1);
			});
			dialog.setCancelButton("No", null);
			dialog.show();
		}
		else if (button == 1) {
			// Screen 48 is the next step, and GeqEffect's back action also returns there.
			EqBase next = (EqBase) this.screenManager.getScreen(48);
			this.screenManager.showNow(next);
		}
	}

	static final class RtaView extends Effect implements Attachable, Sink {
		private final TextLabel setupHeader = new TextLabel(this.context, "Setup");
		private final Chart settings = new Chart(this.context);
		private final TextLabel sourceHeader = new TextLabel(this.context, "RTA source");
		final Chooser sourceSelector = new Chooser(this.context, "RTA source");
		private final TextLabel liveHeader = new TextLabel(this.context, "Live");
		private final TextLabel measurementHeader = new TextLabel(this.context, "Measurement");
		final AnalyzerView sampleGraph = new AnalyzerView(this.context, true);
		final DecibelAnalyzerView targetGraph = new DecibelAnalyzerView(this.context);
		private final IndexedButton nextButton = new IndexedButton(this.context, "Next step", 1);
		private final IndexedButton measureButton = new IndexedButton(this.context, "Measure", 0);
		private final TextLabel statusLabel = new TextLabel(this.context, "Status", 1);
		private final Sink listener;
		MotionData source;

		public RtaView(ScreenManager context, RtaEffect listener, RtaEffect effect) {
			super(context);
			this.listener = listener;
			// This view handles Measure (index 0); the effect handles Next step (index 1).
			this.measureButton.target = this;
			this.nextButton.target = effect;
			Rta rta = this.targetGraph.content;
			// The measurement graph's Rta is paused when the view is built.
			rta.pause();
			this.addChild(this.settings);
			this.addChild(this.setupHeader);
			this.addChild(this.sourceHeader);
			this.addChild(this.sourceSelector);
			this.addChild(this.sampleGraph);
			this.addChild(this.targetGraph);
			this.addChild(this.nextButton);
			this.addChild(this.measureButton);
			this.addChild(this.statusLabel);
			this.addChild(this.liveHeader);
			this.addChild(this.measurementHeader);
		}

		@Override
		public final void onBoundsChanged() {
			ListLayout vert = new ListLayout(0, Dimens.DEFAULT_SIZE);
			vert.sizeMode = 1;
			vert.addChild(this.sourceHeader);
			vert.addChild(this.sourceSelector);
			vert.addChild(new Frame(this.context));
			vert.addChild(this.statusLabel);
			vert.addChild(this.measureButton);
			DockLayout dock = new DockLayout(Dimens.DEFAULT_SIZE);
			// Both graphs are sized to 4 by 3 units before the layout runs.
			this.sampleGraph.setSize(Dimens.UNIT_WIDTH * 4.0f, Dimens.UNIT_HEIGHT * 3.0f);
			this.targetGraph.setSize(Dimens.UNIT_WIDTH * 4.0f, Dimens.UNIT_HEIGHT * 3.0f);
			dock.setLeft(new CompositeLayout(this.setupHeader, this.settings, vert.getLayout()).getLayout());
			Group horiz = new Group(2);
			DockLayout left = new DockLayout(0.0f);
			left.setTop(this.liveHeader);
			left.center = this.sampleGraph;
			horiz.add(left.getLayout(), 1.0f);
			DockLayout right = new DockLayout(0.0f);
			right.setTop(this.measurementHeader);
			right.center = this.targetGraph;
			horiz.add(right.getLayout(), 1.5f);
			dock.center = horiz.getLayout();
			ListLayout right2 = new ListLayout(4, Dimens.DEFAULT_SIZE);
			right2.addChild(new Frame(this.context));
			right2.addChild(this.nextButton);
			dock.setRight(right2.getLayout());
			dock.getLayout().layout(this.boundsX, this.boundsY, this.boundsWidth, this.boundsHeight);
		}

		@Override
		public final void onClick(int button) {
			if (button == 0) {
				// Each press creates a new task reading from the source that applyFilter set.
				MeasureTask popup = new MeasureTask(this.context, this.source, this);
				popup.show();
			}
		}

		@Override
		public final void accept(float[] value) {
			// Passes the averaged spectrum on to RtaEffect.accept.
			this.listener.accept(value);
		}
	}

	/**
	 * Collects samples from the RTA source in the background and averages them per bin. It then
	 * delivers the average to the sink unless the popup was closed first.
	 */
	static final class MeasureTask extends TextPopup implements Runnable {
		private final MotionData source;
		private final Accumulator samples;
		private final Sink listener;
		private Thread thread;
		private boolean cancelled;

		public MeasureTask(ScreenManager context, MotionData source, RtaView listener) {
			super(context);
			this.source = source;
			this.listener = listener;
			this.setTitle("Measuring");
			this.setLabel("Collecting 50 samples...");
			float[] bins = source.spectrum.getValue();
			// The accumulator is sized to the source's bin count when the task is created.
			this.samples = new Accumulator(bins.length);
		}

		@Override
		public final void show() {
			super.show();
			// cancelled is cleared before the task is submitted, so a popup shown again can
			// deliver results.
			this.cancelled = false;
			BackgroundExecutors.instance.getExecutor().submit(this);
		}

		@Override
		public final void draw(SpriteRenderer painter, float delta) {
			// Progress is count over threshold: 25 of 50 samples gives 0.5.
			this.setProgress((float) this.samples.count / (float) this.samples.threshold);
			super.draw(painter, delta);
		}

		@Override
		public final void onClose() {
			// Makes run discard its results, since run checks this flag after collect returns.
			this.cancelled = true;
			if (this.thread != null) {
				this.thread.interrupt();
			}
			super.onClose();
		}

		@Override
		public final void run() {
			try {
				this.samples.collect(this.source.spectrum);
			}
			catch (InterruptedException interruptedException) {}
			this.thread = null;
			if (this.cancelled) return;
			Sink sink = this.listener;
			// Average the collected samples per bin
			float[] avg = new float[this.samples.sums.length];
			for (int i = 0; i < avg.length; i = i + 1) {
				// If no samples were collected, count is zero and the division gives NaN or
				// infinity.
				avg[i] = this.samples.sums[i] / (float) this.samples.count;
			}
			sink.accept(avg);
			// The popup is hidden only after the average has been delivered.
			this.hide();
		}
	}
}

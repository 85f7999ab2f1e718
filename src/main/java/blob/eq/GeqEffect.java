/*
 * Computes and applies the EQ at the result step of the flow. applyFilter weights the measured
 * spectrum, gets the target curve's response, and then takes one of two paths. In MODE_GEQ it fits
 * bands into a FilterBank. Otherwise it runs a greedy loop that corrects one level of the
 * channel's EffectHost at a time. Results go to the GeqEditor for display. The Apply button calls
 * onClick, which writes the stored bands or resultCurve values to the channel. onClick therefore
 * needs an earlier applyFilter run in the same mode.
 */
package blob.eq;

import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.layout6.ListLayout;
import blob.layout6.DockLayout;
import blob.layout6.Group;
import blob.layout6.ListBuilder;
import blob.layout6.PairLayout;
import blob.layout6.SpacedLayout;
import blob.button.IndexedButton;
import blob.chart.GraphBase;
import blob.chart.SwitchableView;
import blob.frame.Frame;
import blob.act.TextLabel;
import blob.add.DecibelAnalyzerView;
import blob.add.FrequencyAxis;
import blob.add.Rta;
import blob.effect.Effect;
import blob.toast.Toast;
import blob.util.ValueFormat;
import blob.model2.ValueModel;
import blob.style.ColorValue;
import blob.choice.ChoiceOption;
import blob.param.ParamFactory;
import blob.mixer20.ChannelController;
import blob.channel.ChannelEntry;
import blob.channel.ChannelGroup;
import blob.channel.ChannelUnit;
import blob.channel.Channel;
import blob.effect.EffectHost;
import blob.util.ArrayUtil;
import blob.math.FloatUtil;
import blob.fit.Curve;
import blob.fit.Fitter;
import blob.fit.FilterBank;
import blob.fit.IndexMap;
import blob.fit.Spectrum;
import blob.weight.Weighting;
import blob.stage.ScreenManager;
import blob.app.LauncherScreen;
import blob.solver.BandSolver;

import java.util.ArrayList;
import java.util.List;

public final class GeqEffect extends EqBase implements Attachable {
	private GeqEditor editor;
	private FilterBank bands;
	private CurveResult resultCurve;

	@Override
	public final boolean onBackPressed() {
		// Back always goes to screen 48 and consumes the event.
		EqBase previous = (EqBase) this.screenManager.getScreen(48);
		this.screenManager.showNow(previous);
		return true;
	}

	public GeqEffect(LauncherScreen launcher) {
		super(launcher, 49);
		this.flags = 1;
	}

	@Override
	public final void applyFilter() {
		// Must run first: both branches below read this.filter.
		super.applyFilter();
		this.screenManager.showMessage("Result");
		if (this.params == null) {
			this.screenManager.navigateBack();
			return;
		}
		// The editor is reused across calls and is only cleared in onClose.
		if (this.editor == null) {
			this.editor = new GeqEditor(this.screenManager, this.controller, this);
		}
		Weighting w = Weighting.create(this.params.filterType);
		Spectrum spectrum = this.params.spectrum.copy();
		w.applyWeighting(spectrum);
		ColorValue levelScale = this.controller.busRouter.bandWidthFormat;
		// The Fitter gets the weighted spectrum and the mean measured level, which
		// RtaEffect.accept stores in params.gain.
		Fitter curve = new Fitter(spectrum, this.params.gain);
		FilterBank fb = this.params.buildSpectrum();
		// Response of the target curve at the spectrum's points. The host branch indexes it by the
		// points of curve.shape.
		float[] gains = fb.computeResponse(spectrum);
		if (this.params.eqMode == EqBase.MODE_GEQ) {
			// Each fitted Range fills one band: lower goes to gain, upper to frequency, and step
			// to Q.
			Curve.Segments eq = curve.fit(this.filter, levelScale, gains);
			this.bands = new FilterBank(eq.segments.length, this.controller.busRouter);
			ChannelEntry[] bandEntries = this.bands.getBands();
			for (int i = 0; i < eq.segments.length; i = i + 1) {
				ChannelEntry entry = bandEntries[i];
				Curve.Range range = eq.segments[i];
				curve.reportLevel(range.lower, entry.getGain());
				curve.reportLevel(range.upper, entry.getFrequency());
				curve.reportLevel(range.step, entry.getQ());
			}
			this.editor.applySpectrum(eq.shape);
			this.editor.resultView.setSource(this.bands, this.controller.busRouter);
			// Only this branch enables eqControl; GeqEditor creates it disabled.
			this.editor.eqControl.setEnabled(true);
		}
		else {
			EffectHost host = this.filter.createHost(this.controller);
			if (host != null) {
				IndexMap indexMap = new IndexMap();
				Spectrum eq = curve.shape;
				// Mean gain of the fitted shape, used later to shift spectrum2 before the
				// correction loop.
				float sum = (float) 0;
				for (int i = 0; i < eq.points.length; i = i + 1) {
					sum = sum + eq.points[i].gain;
				}
				float mean = sum / (float) eq.points.length;
				IndexMap.Slot slot = new IndexMap.Slot();
				// slot.curve starts as the shape and gets every applied correction added to it, so
				// it ends as the predicted result spectrum.
				slot.curve = eq.copy();
				Spectrum spectrum2 = eq.copy();
				for (int i = 0; i < spectrum2.points.length; i = i + 1) {
					// spectrum2 becomes the deviation to correct: a point at 3 dB in the shape
					// with a 1 dB target response becomes 2 dB.
					spectrum2.points[i].gain = spectrum2.points[i].gain - gains[i];
				}
				float[] freq = host.getLevelValues();
				slot.values = new float[freq.length];
				for (int i = 0; i < spectrum2.points.length; i = i + 1) {
					Spectrum.Point entry = spectrum2.points[i];
					// Each point maps to the host level with the nearest frequency, so several
					// points can share one level.
					int index = ArrayUtil.nearestIndex(freq, entry.frequency);
					indexMap.indexMap.put(i, index);
					new StringBuilder("RTA ").append(ValueFormat.formatFixed(entry.frequency, 0, false)).append(" Hz -> ").append(ValueFormat.formatFixed(freq[index], 0, false)).append(" Hz");
				}
				// The step between the first two host frequencies, in dB, is used for every
				// segment. This needs at least two levels.
				float ratioDb = (float) FloatUtil.toDecibels(FloatUtil.ratio(freq[1], freq[0]));
				Curve.Segments result = new Curve.Segments(freq.length);
				for (int i = 0; i < freq.length; i = i + 1) {
					// Each level becomes a segment at its own frequency. Its lower value (the
					// gain) is set only if the loop picks it.
					result.segments[i].upper = freq[i];
					result.segments[i].step = ratioDb;
				}
				float[] frequencies = spectrum2.frequencies();
				float[] gain = new float[spectrum2.points.length];
				BandSolver bandSolver = new BandSolver(frequencies);
				spectrum2.shiftGains(mean);
				// Correct the largest remaining deviation, one band at a time, until all are below 1 dB
				while (true) {
					float bestError = (float) 0;
					Spectrum.Point bestPoint = null;
					float bestGain = (float) 0;
					int bestIndex = 0;
					for (int i = 0; i < spectrum2.points.length; i = i + 1) {
						Spectrum.Point point = spectrum2.points[i];
						// Points below 40 Hz or above 15 kHz never drive a correction, though
						// corrections still change their gain.
						if (point.frequency < 40.0f || point.frequency > 15000.0f) continue;
						float error = Math.abs(point.gain);
						int index = indexMap.indexMap.get(i).intValue();
						// A level that was already corrected is skipped. Each level is therefore
						// changed at most once, which bounds the loop by the number of levels.
						boolean alreadyAdjusted = indexMap.indices.contains(index);
						if (!alreadyAdjusted && error > bestError) {
							bestError = error;
							bestPoint = point;
							bestGain = point.gain;
							bestIndex = i;
						}
					}
					IndexMap.IndexedValue maxValue = null;
					// Stops when no point qualifies or the largest remaining error is under 1 dB.
					// With errors 0.4, -2.5 and 1.2 at unused levels, the loop picks -2.5.
					if (bestPoint != null && !(bestError < 1.0f)) {
						maxValue = new IndexMap.IndexedValue(bestIndex, bestGain);
					}
					if (maxValue == null) break;
					int index = indexMap.indexMap.get(maxValue.index).intValue();
					indexMap.indices.add(Integer.valueOf(index));
					Curve.Range range = result.segments[index];
					// The gain is negated: a point 2.5 dB low gets a +2.5 dB level.
					range.lower = -maxValue.value;
					// Fills gain with the per-point effect of this one band. The effect is then
					// added to the residual and to the predicted curve.
					bandSolver.solve(range.upper, range.lower, range.step, gain, 1.0);
					for (int i = 0; i < gain.length; i = i + 1) {
						spectrum2.points[i].gain = spectrum2.points[i].gain + gain[i];
						slot.curve.points[i].gain = slot.curve.points[i].gain + gain[i];
					}
				}
				for (int i = 0; i < freq.length; i = i + 1) {
					slot.values[i] = result.segments[i].lower;
				}
				// Kept for onClick, which copies these values into the host levels. Their style is
				// taken from the host's first level.
				this.resultCurve = new CurveResult(slot.values, host.getLevelValues(), host.getLevels().get(0).getStyle());
				this.editor.applySpectrum(slot.curve);
				this.editor.spectrumView.attachItem(this.resultCurve);
			}
			else {
				Toast.show(this.screenManager, "GEQ not available", 0);
				this.screenManager.navigateBack();
			}
		}
		// The measurement view shows the weighted spectrum, not the raw one.
		this.editor.applyParams(this.params, spectrum);
		this.screenManager.activate(this.editor);
	}

	@Override
	public final void onClose() {
		if (this.editor != null) {
			// Clearing the editor makes the next applyFilter build a new one.
			this.editor.dispose();
			this.editor = null;
		}
	}

	@Override
	public final void onClick(int index) {
		GeqEffect effect = this;
		Channel channel = effect.filter;
		if (effect.params.eqMode == EqBase.MODE_GEQ) {
			ChannelUnit[] units = channel.unitSet.getUnits();
			// Unit i receives band i, so the channel needs at least as many units as there are
			// bands.
			for (int i = 0; i < effect.bands.getBands().length; i++) {
				ChannelEntry channelEntry = effect.bands.getBands()[i];
				ChannelUnit unit = units[i];
				ValueModel choiceModel = unit.getChoiceModel();
				if (choiceModel != null && choiceModel.getStyle() != null) {
					ChoiceOption[] options = choiceModel.getStyle().getOptions();
					for (int j = 0; j < options.length; j = j + 1) {
						ChoiceOption choiceOption = options[j];
						// Each option of kind 0 is written to the choice model in turn.
						if (choiceOption.kind == 0) choiceModel.update(Integer.valueOf(choiceOption.value), effect);
					}
				}
				unit.getFrequency().update(channelEntry.getFrequency().getValue(), effect);
				unit.getGain().update(channelEntry.getGain().getValue(), effect);
				unit.getQ().update(channelEntry.getQ().getValue(), effect);
			}
		}
		else {
			EffectHost host = channel.createHost(effect.controller);
			if (host == null) {
				Toast.show(effect.screenManager, "GEQ missing", 0);
			}
			else {
				List<ValueModel> levels = (List) host.getLevels();
				List<ValueModel> values = effect.resultCurve.channels;
				// Copies only as many values as the shorter list holds.
				for (int i = 0; i < Math.min(levels.size(), values.size()); i = i + 1) {
					levels.get(i).update((Float) values.get(i).getValue(), effect);
				}
			}
		}
		Toast.show(this.screenManager, new StringBuilder("EQ applied to ").append(channel.toString()).toString(), 0);
	}

	/**
	 * Shows measurement and target in the top row, and the result spectrum and result EQ in the
	 * bottom row, with the Apply button at the side.
	 */
	static final class GeqEditor extends Effect {
		private final IndexedButton applyButton = new IndexedButton(this.context, "Apply", 0);
		private final TextLabel measurementLabel = new TextLabel(this.context, "Measurement");
		private final DecibelAnalyzerView measurementView = new DecibelAnalyzerView(this.context);
		private final TextLabel targetLabel = new TextLabel(this.context, "Target curve");
		private final GraphBase targetView;
		private final TextLabel resultEqLabel = new TextLabel(this.context, "Result EQ");
		final GraphBase resultView;
		final SwitchableView spectrumView;
		protected EqParams params;
		private final TextLabel resultSpectrumLabel = new TextLabel(this.context, "Result spectrum");
		private final DecibelAnalyzerView resultSpectrumView = new DecibelAnalyzerView(this.context);
		final FrequencyAxis eqControl;
		private final ChannelController controller;

		public final void applyParams(EqParams p, Spectrum spectrum) {
			this.params = p;
			this.measurementView.update(this.controller);
			this.resultSpectrumView.update(this.controller);
			Rta rta = this.measurementView.content;
			// The measurement view's level comes from the mean measured gain, normalized to
			// Rta.DB_RANGE.
			ParamFactory level = ParamFactory.createLevel(Float.valueOf(Rta.DB_RANGE.normalize(p.gain)));
			this.measurementView.bindLevel(level);
			this.measurementView.setSpectrum(spectrum);
			FilterBank targetBank = p.buildSpectrum();
			// The target view always shows the curve rebuilt from params, not the weighted data.
			this.targetView.setData(targetBank, targetBank.model);
		}

		public final void applySpectrum(Spectrum spectrum) {
			this.resultSpectrumView.setSpectrum(spectrum);
		}

		@Override
		public final void onBoundsChanged() {
			// The layout is rebuilt on every bounds change. In each row the right column is
			// weighted 1.5 against 1 for the left.
			DockLayout left = new DockLayout(0.0f);
			left.setTop(this.measurementLabel);
			left.center = this.measurementView;
			DockLayout right = new DockLayout(0.0f);
			right.setTop(this.targetLabel);
			right.center = this.targetView;
			Group horiz = new Group(2);
			horiz.add(left.getLayout(), 1.0f);
			horiz.add(right.getLayout(), 1.5f);
			left = new DockLayout(0.0f);
			left.setTop(this.resultSpectrumLabel);
			left.center = this.resultSpectrumView;
			right = new DockLayout(0.0f);
			right.setTop(this.resultEqLabel);
			// The result cell holds both views: MODE_GEQ feeds resultView, and the host path
			// attaches resultCurve to spectrumView.
			right.center = new PairLayout(this.resultView, this.spectrumView).getLayout();
			Group horiz2 = new Group(2);
			horiz2.add(left.getLayout(), 1.0f);
			horiz2.add(right.getLayout(), 1.5f);
			Group vert = new Group(1);
			vert.add(horiz.getLayout(), 1.0f);
			vert.add(horiz2.getLayout(), 1.0f);
			DockLayout dock = new DockLayout(Dimens.DEFAULT_SIZE);
			dock.center = vert.getLayout();
			ListLayout right2 = new ListLayout(4, Dimens.DEFAULT_SIZE);
			right2.addChild(new Frame(this.context));
			right2.addChild(this.applyButton);
			dock.setRight(right2.getLayout());
			dock.getLayout().layout(this.boundsX, this.boundsY, this.boundsWidth, this.boundsHeight);
		}

		public GeqEditor(ScreenManager context, ChannelController controller, GeqEffect effect) {
			super(context);
			this.controller = controller;
			List<Float> frequencies = controller.model.frequencies;
			FrequencyAxis axis0 = new FrequencyAxis(context, true, true);
			// The target curve is display-only, so it ignores all touch input
			this.targetView = new GraphBase(context, axis0, false, 50, frequencies) {
				@Override
				public final boolean touchDown(int x, int y, int pointer, int button) {
					return false;
				}

				@Override
				public final boolean touchDragged(int x, int y, int pointer) {
					return false;
				}

				@Override
				public final boolean touchUp(int x, int y, int pointer, int button) {
					return false;
				}

				@Override
				public final boolean isDirty() {
					return false;
				}
			};
			FrequencyAxis axis2 = new FrequencyAxis(context, true, true);
			this.eqControl = axis2;
			// eqControl, resultView and spectrumView start disabled; only eqControl is enabled
			// later, in MODE_GEQ.
			this.eqControl.setEnabled(false);
			this.resultView = new GraphBase(context, axis2, true, 50, frequencies);
			this.resultView.setEnabled(false);
			this.spectrumView = new SwitchableView(context);
			this.spectrumView.setEnabled(false);
			// Pressing Apply reaches GeqEffect.onClick.
			this.applyButton.target = effect;
			this.addChild(this.applyButton);
			this.addChild(this.measurementLabel);
			this.addChild(this.measurementView);
			this.addChild(this.targetLabel);
			this.addChild(axis0.grid);
			this.addChild(axis0);
			this.addChild(this.targetView);
			this.addChild(this.resultSpectrumLabel);
			this.addChild(this.resultSpectrumView);
			this.addChild(this.resultEqLabel);
			this.addChild(axis2.grid);
			this.addChild(axis2);
			this.addChild(this.resultView);
			this.addChild(this.spectrumView);
		}
	}

	/**
	 * One value model per result value, grouped over the host's level frequencies.
	 */
	static final class CurveResult extends ChannelGroup {
		public CurveResult(float[] values, float[] freq, ColorValue style) {
			super(freq);
			List<ValueModel> list = new ArrayList<>();
			for (float value : values) {
				// Each value is passed through the style's normalize and then denormalize before
				// it is wrapped with that style.
				ParamFactory model = ParamFactory.create(Float.valueOf(style.denormalize(style.normalize(value))), style);
				list.add(model);
			}
			this.setChannels(list);
		}
	}
}

/*
 * Builds the console's parameter catalog from named value ranges and choice lists, for gain,
 * filters, multiband dynamics, tap tempo and EQ. The constructor installs a curve tuning and fills
 * the inherited params map by key. It then fills the shared catalog fields by calling this class's
 * own factory overrides, so each field holds exactly what the matching create method returns. The
 * remaining overrides build fresh range or choice objects on each call, and several return null.
 * Many time ranges are stored in seconds but are formatted by passing milliseconds (value × 1000)
 * to ValueFormat.formatDuration.
 */
package blob.dynamics5;

import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.colors.ColorChoice;
import blob.level.LevelDetector;
import blob.util.ValueFormat;
import blob.levels.Levels;
import blob.values.MathUtil;
import blob.math.FloatUtil;
import blob.style.ColorValue;
import blob.params.NumericParam;
import blob.ef.FloatParam;
import blob.paramset.ParamCatalog;
import blob.range.ParamRange;
import blob.paramset.SkewedRange;
import blob.plugin.MultibandPlugin;
import blob.channel.ChannelEntry;
import blob.channel.ChoiceFactory;
import blob.tuning.CurveTuning;

import java.util.Map;

/**
 * DynamicsParams — parameter ranges for the console's gain, filter,
 * dynamics, multiband and EQ settings.
 */
public final class DynamicsParams extends ParamCatalog {
	public DynamicsParams(MultibandPlugin plugin) {
		super(plugin);
		// The tuning is stateless and depends only on the kind code; codes with no match fall back
		// to neutral values.
		this.curveTuning = new CurveTuning() {
			@Override
			public final float offsetFor(int kind) {
				if (kind != 4 && kind != 51 && kind != 50) {
					return kind != 5 && kind != 53 && kind != 52 ? 0.0F : -0.35F;
				} else {
					return 0.35F;
				}
			}

			@Override
			public final float scaleFor(int kind, ChannelEntry entry, int index, float value) {
				if (kind != 4 && kind != 5) {
					if (kind != 51 && kind != 53) {
						return kind != 50 && kind != 52 ? 1.0F : 0.55F;
					}
					return 0.6F;
				}
				return 0.7F;
			}
		};
		params.put("gain", new FloatParam(-2.5F, 45.0F, 2.5F, " dB", 1, "Gain"));
		params.put("compMode",
				new ChoiceType("Mode",
						new ChoiceOption[]{new ChoiceOption("Corrective", 0, 0), new ChoiceOption("Adaptive", 1, 1),
								new ChoiceOption("Creative", 2, 2), new ChoiceOption("Vintage", 3, 3)}));
		// The label goes through formatFrequency on the mapped value rather than the plain unit
		// suffix.
		params.put("hcFreq", new SkewedRange(40.0F, 20000.0F, 100.0F, " Hz", 0, "Freq", 1.0F) {
			@Override
			public final String formatWithUnit(float position) {
				return ValueFormat.formatFrequency(this.valueAt(position));
			}
		});
		params.put("lcType", new ChoiceType("Mode", new ChoiceOption[]{ChoiceFactory.option(8, 0), ChoiceFactory.option(10, 1)}));
		params.put("hcType", new ChoiceType("Mode", new ChoiceOption[]{ChoiceFactory.option(11, 0), ChoiceFactory.option(12, 1)}));
		params.put("sendsLevel", new Levels.FaderLevel(6.0F));
		params.put("mbW",
				new ChoiceType("Slope", new ChoiceOption[]{new ChoiceOption("12dB", 65, 0), new ChoiceOption("24dB", 63, 1)}));
		params.put("mbM",
				new ChoiceType("Mode",
						new ChoiceOption[]{new ChoiceOption("Peak", 0, 0), new ChoiceOption("RMS", 1, 1), new ChoiceOption("Vintage", 2, 2)}));
		params.put("mbThr", new ParamRange(-60.0F, 20.0F, 0.1F, " dB", 1, "Threshold", 1.0F));
		// Position 0.5 of the symmetric -18..18 dB span is 0 dB, the same midpoint idea used for
		// the knee and the shelf gain below.
		params.put("mbG", new ParamRange(-18.0F, 18.0F, 0.1F, " dB", 1, "Gain", 0.5F));
		params.put("mbK", new ParamRange(4.0F, 40.0F, 0.1F, " dB", 1, "Knee", 0.5F));
		// Position 0.5714286 of the -24..18 dB span is 0 dB: -24 + 0.5714286 × 42 = 0.
		params.put("mbRa", new ParamRange(-24.0F, 18.0F, 0.1F, " dB", 1, "Range", 0.5714286F));
		params.put("mbAt", new SkewedRange(0.5F, 500.0F, 200.0F, " ms", 0, "Attack", 0.5F));
		params.put("mbRe", new SkewedRange(5.0F, 5000.0F, 200.0F, " ms", 0, "Release", 0.5F));
		params.put("mbF0", new SkewedRange(25.0F, 250.0F, 200.0F, " Hz", 0, "X-Over", 0.5F));
		params.put("mbF1", new SkewedRange(250.0F, 2500.0F, 200.0F, " Hz", 0, "X-Over", 0.5F));
		params.put("mbF2", new SkewedRange(1000.0F, 16000.0F, 200.0F, " Hz", 0, "X-Over", 0.5F));
		// A raw alias of the same params map; the tap-tempo entry put through it lands in the
		// catalog like the others.
		Map paramMap = params;
		ParamRange tapTempo;
		(tapTempo = new ParamRange(0.25F, 2.0F, 0.005F, " s", "Global Tap", 0.5F) {
			@Override
			public final String formatWithUnit(float position) {
				return ValueFormat.formatDuration(this.valueAt(position) * 1000.0F);
			}
		}).precision = 3;
		paramMap.put("tt", tapTempo);
		// level and defaultColor share one instance, and so do frequency with bandFrequencyFormat
		// and gain with bandGainFormat. A change to either field of a pair affects both.
		level = createGainReductionParam();
		defaultColor = level;
		pan = new FloatParam(-100.0F, 100.0F, 1.0F, "", 0, "Pan", 0.5F);
		inputGain = createTrimParam();
		lowCutFrequency = createCenterFreqParam();
		frequency = createFilterFreqParam();
		bandFrequencyFormat = frequency;
		gain = createShelfGainParam();
		bandGainFormat = gain;
		width = createQParam();
	}

	@Override
	public final ColorChoice createColorMap() {
		// The color list comes from the controller model's color states for mode 0. Matching then
		// goes through ColorParam, which forces the top byte.
		return new ColorParam("Color", controller.model.colorStates(0));
	}

	@Override
	public final ColorValue createNoneParam() {
		return null;
	}

	@Override
	public final ColorValue createNoneParam2() {
		return null;
	}

	@Override
	public final ColorValue createHighPassDelay() {
		// Delay of 0 to 50 ms in 0.1 ms steps, labelled in milliseconds.
		return new ParamRange(0.0F, 0.05F, 1.0E-4F, " s", 3, "Delay", 0.0F) {
			@Override
			public final String formatWithUnit(float position) {
				return ValueFormat.formatDuration(this.valueAt(position) * 1000.0F);
			}
		};
	}

	@Override
	public final ColorValue createLowPassDelay() {
		// Same as the high-pass delay but reaching 0.5 s, ten times longer.
		return new ParamRange(0.0F, 0.5F, 1.0E-4F, " s", 3, "Delay", 0.0F) {
			@Override
			public final String formatWithUnit(float position) {
				return ValueFormat.formatDuration(this.valueAt(position) * 1000.0F);
			}
		};
	}

	@Override
	public final ColorValue createNullParam() {
		return null;
	}

	@Override
	public final MathUtil createSmoothingParam() {
		return new MathUtil(20.0F);
	}

	@Override
	public final ColorValue createCurveShape() {
		return new LevelDetector();
	}

	@Override
	public final ColorValue createThresholdParam() {
		return new ParamRange(-50.0F, 25.0F, 0.5F, " dB", 1, "Thr", 1.0F);
	}

	@Override
	public final ColorValue createRangeParam() {
		return new ParamRange(0.0F, 100.0F, 1.0F, " dB", 0, "Range", 0.5F) {
			@Override
			public final float toDisplay(float position) {
				// The stored range is 0..100 but it is shown negated, so position values read 0 to
				// -100 dB. fromDisplay undoes the sign: a typed -30 is looked up as 30.
				return -super.toDisplay(position);
			}

			@Override
			public final float fromDisplay(float value) {
				return super.fromDisplay(-value);
			}
		};
	}

	@Override
	public final ColorValue createAttackParam() {
		// Attack spans 20 µs to 20 ms, shown in milliseconds; 0.001 s is labelled from 1.0.
		return new SkewedRange(2.0E-5F, 0.02F, 150.0F, " s", 0, "Attack", 0.5F) {
			@Override
			public final String formatWithUnit(float position) {
				return ValueFormat.formatDuration(this.valueAt(position) * 1000.0F);
			}
		};
	}

	@Override
	public final ColorValue createHoldParam() {
		// Hold and release share the same 2 ms to 2 s span and skew.
		return new SkewedRange(0.002F, 2.0F, 150.0F, " s", 0, "Hold", 0.5F) {
			@Override
			public final String formatWithUnit(float position) {
				return ValueFormat.formatDuration(this.valueAt(position) * 1000.0F);
			}
		};
	}

	@Override
	public final ColorValue createReleaseParam() {
		return new SkewedRange(0.002F, 2.0F, 150.0F, " s", 0, "Release", 0.5F) {
			@Override
			public final String formatWithUnit(float position) {
				return ValueFormat.formatDuration(this.valueAt(position) * 1000.0F);
			}
		};
	}

	@Override
	public final FloatParam createNullParam2() {
		return null;
	}

	@Override
	public final ColorValue createFastAttackParam() {
		// Spans 0.2 ms to 100 ms, five times the reach of the other attack range.
		return new SkewedRange(2.0E-4F, 0.1F, 150.0F, " s", 0, "Attack", 0.5F) {
			@Override
			public final String formatWithUnit(float position) {
				return ValueFormat.formatDuration(this.valueAt(position) * 1000.0F);
			}
		};
	}

	@Override
	public final ColorValue createGainParam() {
		return new ParamRange(0.0F, 24.0F, 0.5F, " dB", 1, "Gain", 0.0F);
	}

	@Override
	public final ColorValue createNullParam3() {
		return null;
	}

	@Override
	public final ColorValue createKneeParam() {
		return new ChoiceType("Knee", new ChoiceOption[]{new ChoiceOption("Hard", 0, 0), new ChoiceOption("Med", 1, 1), new ChoiceOption("Soft", 2, 2)});
	}

	@Override
	public final ColorValue createRatioParam() {
		return new ParamRange(1.0F, 25.0F, 1.0F, "", 0, "Ratio", 0.0F);
	}

	@Override
	public final ColorValue createSlowReleaseParam() {
		// Spans 50 ms to 3 s.
		return new SkewedRange(0.05F, 3.0F, 150.0F, " s", 0, "Release", 0.5F) {
			@Override
			public final String formatWithUnit(float position) {
				return ValueFormat.formatDuration(this.valueAt(position) * 1000.0F);
			}
		};
	}

	@Override
	public final ColorValue createDefaultThresholdParam() {
		// Builds a new threshold range on each call, not a shared one.
		return this.createThresholdParam();
	}

	@Override
	public final ColorValue createGainReductionParam() {
		return new Levels.FaderLevel() {
			@Override
			public final float toDisplay(float position) {
				float level;
				// Any display value at or below -90 dB snaps to -100, so -92 becomes -100 while
				// -89.5 stays as it is.
				return (level = super.toDisplay(position)) <= -90.0F ? -100.0F : level;
			}
		};
	}

	@Override
	public final ColorValue createCenterFreqParam() {
		// Spans 16 Hz to 10 kHz and uses the shorter constructor without unit, decimals or
		// default.
		return new SkewedRange(16.0F, 10000.0F, 100.0F, "Freq") {
			@Override
			public final String formatWithUnit(float position) {
				return ValueFormat.formatFrequency(this.valueAt(position));
			}
		};
	}

	@Override
	public final ColorValue createFilterFreqParam() {
		// Reaches 25 kHz, above the 20 kHz ceiling of hcFreq.
		return new SkewedRange(16.0F, 25000.0F, 200.0F, " Hz", 0, "Freq", 0.0F) {
			@Override
			public final String formatWithUnit(float position) {
				return ValueFormat.formatFrequency(this.valueAt(position));
			}
		};
	}

	@Override
	public final ColorValue createShelfGainParam() {
		return new ParamRange(-16.2F, 16.2F, 0.1F, " dB", "Gain", 0.5F);
	}

	@Override
	public final ColorValue createQParam() {
		// The range ends are FloatUtil.convert of the shown Q values 5.3 and 0.3. fromDisplay runs
		// a typed value through the same convert, so typing 5.3 finds the position of the first
		// range end. toDisplay maps back with FloatUtil.invert.
		return new ParamRange((float) FloatUtil.convert(5.300000190734863D), (float) FloatUtil.convert(0.30000001192092896D), 0.1F, "", "Q", 0.5F) {
			@Override
			public final float toDisplay(float position) {
				return (float) FloatUtil.invert((double) this.valueAt(position));
			}

			@Override
			public final float fromDisplay(float value) {
				return super.positionOf((float) FloatUtil.convert((double) value));
			}
		};
	}

	@Override
	public final ColorValue createTrimParam() {
		// Position 0.6666667 of the -40..20 dB span is 0 dB: -40 + 0.6666667 × 60 = 0.
		return new ParamRange(-40.0F, 20.0F, 0.1F, " dB", "Trim", 0.6666667F);
	}
}

package blob.bus;

import blob.levels.Levels;
import blob.mixer20.ChannelController;
import blob.paramset.SkewedRange;
import blob.range.ParamRange;
import blob.settings.FormatSettings;
import blob.style.ColorValue;

/**
 * The value scales of a mixer controller, kept by key; the controller is their owner. No file
 * gives the console's ranges: levels take a fader law up to the model's top level, the others
 * plain linear ranges in dB, Hz, ms or percent. The EQ's frequency and gain scales are also the
 * band scales that the analyser and the EQ curve read.
 */
public class MixerBusRouter extends FormatSettings {
	public ColorValue headampGain;

	public MixerBusRouter(ChannelController<?> mixer) {
		super(mixer);
		final float top = mixer.model == null ? 10f : mixer.model.maxLevel();
		faderLevel = bankLevel = level = gainScale = auxScale = new Levels.FaderLevel(top);
		slotLevelFormat = spareLevelFormat = sendLevelFormat = returnLevelFormat = new Levels.FaderLevel(top);
		monitorLevelFormat = cueLevelFormat = auxInFormat = auxOutFormat = new Levels.FaderLevel(top);
		gain = eqGain = new ParamRange(-18f, 18f, 0.1f, " dB", 1, "Gain", 0.5f);
		headampGain = inputGainFormat = new ParamRange(-10f, 60f, 1f, " dB", 0, "Gain", 0f);
		trimFormat = inputTrimFormat = outputTrimFormat = scaleTrimFormat = new ParamRange(-24f, 24f, 0.5f, " dB", 1, "Trim", 0.5f);
		lowTypeFormat = highTypeFormat = trimFormat;
		pan = inputPanFormat = new ParamRange(-100f, 100f, 1f, "", 0, "Pan", 0.5f);
		outputDelayFormat = new ParamRange(0f, 1000f, 0.1f, " ms", 1, "Delay", 0f);
		travelFormat = new ParamRange(0f, 100f, 1f, " %", 0, "Travel", 0f);
		phaseFormat = new ParamRange(0f, 180f, 1f, "°", 0, "Phase", 0f);
		threshold = new ParamRange(-60f, 0f, 0.5f, " dB", 1, "Threshold", 1f);
		frequency = new SkewedRange(20f, 20000f, 100f, " Hz", 0, "Freq", 0.5f);
		bandFrequencyFormat = frequency;
		bandGainFormat = eqGain;
		put("hicut", new SkewedRange(20f, 20000f, 100f, " Hz", 0, "Freq", 1f));
		put("deEssRange", new ParamRange(0f, 24f, 0.5f, " dB", 1, "Range", 0f));
		put("deEssSens", new ParamRange(0f, 100f, 1f, " %", 0, "Sensitivity", 0.5f));
		put("limitThr", new ParamRange(-30f, 0f, 0.5f, " dB", 1, "Threshold", 1f));
		put("limitAtt", new ParamRange(0.1f, 100f, 0.1f, " ms", 1, "Attack", 0f));
		put("limitRel", new ParamRange(10f, 2000f, 10f, " ms", 0, "Release", 0.1f));
	}
}

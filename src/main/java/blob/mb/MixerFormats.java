package blob.mb;

import blob.bus.MixerBusRouter;
import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.dynamics5.PiecewiseRange;
import blob.ef.FrequencyParam;
import blob.paramtypes.DbParam;
import blob.range.ParamRange;
import blob.store.Store;

/**
 * The value scales of a DL-series console that its strip pages bind with. No file gives their
 * ranges: they are the consoles' published ones (faders and levels up to +10 dB, gate and
 * compressor times in ms); the bus config modes "ft" and "bt" are mono and stereo.
 */
public final class MixerFormats extends MixerBusRouter {
    private static final float[] FADER_STEPS = {-100.0f, -60.0f, -40.0f, -30.0f, -20.0f, -10.0f, -5.0f, 0.0f, 5.0f, 10.0f};

    public MixerFormats(MixerDevice device) {
        super(device);
        final Store scales = this;
        scales.volume = new PiecewiseRange(FADER_STEPS, " dB", 1, "Level", 0.75f);
        scales.outputLevel = scales.volume;
        faderLevel = scales.volume;
        fader = scales.volume;
        scales.pan = new ParamRange(-1.0f, 1.0f, 0.01f, "", "Pan", 0.5f);
        scales.trim = new DbParam("Trim", -20.0f, 20.0f, 0.5f, 1, 0.5f);
        scales.gain = new DbParam("Gain", -15.0f, 15.0f, 0.1f, 1, 0.5f);
        scales.bandGain = scales.gain;
        scales.frequency = new FrequencyParam(20.0f, 20000.0f, 256.0f, " Hz", 0, "Freq", 0.5f);
        scales.quality = new FrequencyParam(0.1f, 10.0f, 128.0f, "", 2, "Q", 0.5f);
        bandFrequencyFormat = scales.frequency;
        bandGainFormat = scales.bandGain;
        scales.gateThreshold = new DbParam("Threshold", -84.0f, 0.0f, 0.5f, 1, 0.0f);
        scales.gateRange = new DbParam("Range", -84.0f, 0.0f, 0.5f, 1, 0.0f);
        scales.gateAttack = new ParamRange(0.5f, 300.0f, 0.5f, " ms", "Attack", 0.0f);
        scales.gateHold = new ParamRange(0.0f, 2000.0f, 1.0f, " ms", "Hold", 0.0f);
        scales.gateRelease = new ParamRange(10.0f, 3000.0f, 1.0f, " ms", "Release", 0.0f);
        scales.compThreshold = new DbParam("Threshold", -60.0f, 0.0f, 0.5f, 1, 1.0f);
        scales.compRatio = new ParamRange(1.0f, 20.0f, 0.1f, ":1", "Ratio", 0.0f);
        scales.compAttack = new ParamRange(0.5f, 300.0f, 0.5f, " ms", "Attack", 0.0f);
        scales.compRelease = new ParamRange(10.0f, 3000.0f, 1.0f, " ms", "Release", 0.0f);
        scales.compMakeup = new DbParam("Gain", 0.0f, 24.0f, 0.5f, 1, 0.0f);
        put("ft", new ChoiceType("Mode", new ChoiceOption("Mono", 0, 0), new ChoiceOption("Stereo", 1, 1)));
        put("bt", new ChoiceType("Mode", new ChoiceOption("Mono", 0, 0), new ChoiceOption("Stereo", 1, 1)));
    }
}

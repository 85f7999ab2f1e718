package blob.tfmixer;

import blob.bus.MixerBusRouter;
import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.dynamics5.PiecewiseRange;
import blob.ef.FrequencyParam;
import blob.paramtypes.DbParam;
import blob.range.ParamRange;

/**
 * The value scales of the TF console: fader and send levels in decibels on a fader law, pans and
 * balances, the head amp gain, the filters and equalizer bands, the delay and the dynamics mix.
 */
public final class TfFormats extends MixerBusRouter {
    /**
     * Decibels at the break points of the fader travel; the bottom stands for off.
     */
    static final float[] FADER_STEPS = {-138.0f, -60.0f, -40.0f, -30.0f, -20.0f, -10.0f, -5.0f, 0.0f, 5.0f, 10.0f, 10.0f};

    public TfFormats(TfMixerDevice device) {
        super(device);
        faderLevel = new PiecewiseRange(FADER_STEPS, " dB", 1, "Level", 0.0f);
        fader = faderLevel;
        sendLevel = faderLevel;
        send = faderLevel;
        defaultColor = faderLevel;
        balance = new ParamRange(-63.0f, 63.0f, 1.0f, "", "Pan", 0.5f);
        pan = balance;
        sendBalance = balance;
        inputGain = new DbParam("Gain", -6.0f, 66.0f, 1.0f, 0, 6.0f / 72.0f);
        headampGain = inputGain;
        highPassRange = new FrequencyParam(20.0f, 600.0f, 256.0f, " Hz", 0, "HPF");
        frequency = new FrequencyParam(20.0f, 20000.0f, 256.0f, " Hz", 0, "Freq", 0.5f);
        eqGain = new DbParam("Gain", -18.0f, 18.0f, 0.1f, 1, 0.5f);
        bandFrequencyFormat = frequency;
        bandGainFormat = eqGain;
        quality = new FrequencyParam(0.1f, 10.0f, 128.0f, "", 2, "Q", 0.5f);
        q = quality;
        bandWidthFormat = quality;
        delay = new ParamRange(0.0f, 1000.0f, 0.01f, " ms", "Delay", 0.0f);
        bankLevel = new ParamRange(0.0f, 100.0f, 1.0f, " %", "Mix", 1.0f);
        put("sndTap", new ChoiceType("Tap", new ChoiceOption("Post", 0, 0), new ChoiceOption("Pre", 1, 1)));
        put("lq", quality);
        put("plos", new ChoiceType("Low", new ChoiceOption("PEQ", 0, 0), new ChoiceOption("Shelf", 1, 1)));
        put("phis", new ChoiceType("High", new ChoiceOption("PEQ", 0, 0), new ChoiceOption("Shelf", 1, 1)));
    }
}

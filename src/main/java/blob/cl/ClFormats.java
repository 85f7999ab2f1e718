package blob.cl;

import blob.bus.MixerBusRouter;
import blob.choice.ChoiceType;
import blob.dynamics5.PiecewiseRange;
import blob.ef.FrequencyParam;
import blob.mixer20.ChannelController;
import blob.paramtypes.DbParam;
import blob.range.ParamRange;
import blob.tap.TapOption;

/**
 * The value scales of the CL, QL and Sonicview strips: fader, send and meter levels in decibels on
 * a fader law up to +10 dB, pans and balances, widths, the head amp gain (-6 to +66 dB), the trim
 * (-96 to +24 dB), the send filter's and the equalizer bands' frequency, gain
 * (-18 to +18 dB) and Q, the rack equalizers' notch frequency and Q and GEQ band gain
 * (-15 to +15 dB), the send tap points (post and pre fader, as the sends page reads them), and
 * the strip and send modes as plain numbers 0 to 6 (the modes their editors read). The ranges are the
 * consoles' published ones; the steps, the pan's 63 steps a side and the fader law's break points
 * are choices, as no file gives them.
 */
public final class ClFormats extends MixerBusRouter {
    private static final float[] FADER_STEPS = {-138.0f, -60.0f, -40.0f, -30.0f, -20.0f, -10.0f, -5.0f, 0.0f, 5.0f, 10.0f, 10.0f};

    public ClFormats(ChannelController<?> controller) {
        super(controller);
        faderLevel = new PiecewiseRange(FADER_STEPS, " dB", 1, "Level", 0.0f);
        fader = faderLevel;
        send = faderLevel;
        sendLevel = faderLevel;
        level = faderLevel;
        gain = faderLevel;
        defaultColor = faderLevel;
        pan = new ParamRange(-63.0f, 63.0f, 1.0f, "", "Pan", 0.5f);
        balance = pan;
        sendBalance = pan;
        width = new ParamRange(0.0f, 100.0f, 1.0f, " %", "Width", 1.0f);
        inputGain = new DbParam("Gain", -6.0f, 66.0f, 1.0f, 0, 6.0f / 72.0f);
        headampGain = inputGain;
        trim = new DbParam("Trim", -96.0f, 24.0f, 0.1f, 1, 0.8f);
        frequency = new FrequencyParam(20.0f, 20000.0f, 256.0f, " Hz", 0, "Freq", 0.5f);
        final FrequencyParam q = new FrequencyParam(0.1f, 10.0f, 128.0f, "", 2, "Q", 0.5f);
        put("dq", q);
        bandFrequency = frequency;
        bandGain = new DbParam("Gain", -18.0f, 18.0f, 0.1f, 1, 0.5f);
        bandWidth = q;
        bandFrequencyFormat = frequency;
        bandGainFormat = bandGain;
        frequencyScale = frequency;
        channels = bandGain;
        fxProcessor = q;
        put("nf", frequency);
        put("nq", q);
        geqScale = new DbParam("Gain", -15.0f, 15.0f, 0.1f, 1, 0.5f);
        final ParamRange mode = new ParamRange(0.0f, 6.0f, 1.0f, "Mode");
        put("ci", mode);
        put("cm", mode);
        put("g", mode);
        put("gf", mode);
        put("sndTap", new ChoiceType("Tap", new TapOption[] {
                new TapOption("Post", TapOption.POST_FADER, 0, 0), new TapOption("Pre", TapOption.PRE_FADER, 1, 1)}));
    }
}

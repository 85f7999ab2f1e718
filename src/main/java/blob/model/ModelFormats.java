package blob.model;

import blob.channel.ChoiceFactory;
import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.dynamics5.PiecewiseRange;
import blob.ef.FrequencyParam;
import blob.paramtypes.DbParam;
import blob.presets.PresetBase;
import blob.range.ParamRange;

/**
 * The value scales of a model's element nodes: levels and send gains in decibels on a fader law,
 * pans, the dynamics envelope, the equalizer bands and the send tap points.
 */
public class ModelFormats extends PresetBase {
    /**
     * Decibels at the break points of the fader travel; the bottom stands for off.
     */
    static final float[] FADER_STEPS = {-128.0f, -60.0f, -40.0f, -30.0f, -20.0f, -10.0f, -5.0f, 0.0f, 5.0f, 10.0f, 10.0f};

    public ModelFormats(ModelData model) {
        super(model);
        levelFormat = new PiecewiseRange(FADER_STEPS, " dB", 1, "Level", 0.0f);
        gainFormat = new PiecewiseRange(FADER_STEPS, " dB", 1, "Gain", 0.0f);
        sendFormat = gainFormat;
        defaultColor = levelFormat;
        panFormat = new ParamRange(-100.0f, 100.0f, 1.0f, "", "Pan", 0.5f);
        ratioFormat = new ParamRange(1.0f, 20.0f, 0.1f, ":1", "Ratio", 0.0f);
        kneeFormat = new ParamRange(0.0f, 5.0f, 1.0f, "", "Knee", 0.0f);
        attackFormat = new FrequencyParam(0.3f, 300.0f, 256.0f, " ms", 1, "Attack", 0.5f);
        releaseFormat = new FrequencyParam(50.0f, 2000.0f, 256.0f, " ms", 0, "Release", 0.5f);
        rangeFormat = new DbParam("Range", -80.0f, 0.0f, 1.0f, 0);
        bandGainFormat = new DbParam("Gain", -15.0f, 15.0f, 0.1f, 1, 0.5f);
        bandFrequencyFormat = new FrequencyParam(20.0f, 20000.0f, 256.0f, " Hz", 0, "Freq", 0.5f);
        bandWidthFormat = new FrequencyParam(0.1f, 16.0f, 128.0f, "", 2, "Q", 0.5f);
        frequencyFormat = bandFrequencyFormat;
        params.put("sndTap", new ChoiceType("Tap", new ChoiceOption("Post", 0, 0), new ChoiceOption("Pre", 1, 1)));
        params.put("pB1Type", new ChoiceType("Type", ChoiceFactory.option(0, 0), ChoiceFactory.option(4, 2), ChoiceFactory.option(3, 8)));
        params.put("pB4Type", new ChoiceType("Type", ChoiceFactory.option(0, 0), ChoiceFactory.option(5, 3), ChoiceFactory.option(2, 7)));
    }
}

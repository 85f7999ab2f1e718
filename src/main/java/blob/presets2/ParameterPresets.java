/*
 * Builds the parameter formats of the console on top of PresetBase: first the band frequency and
 * gain formats, then choice and range entries in the params map under the label keys the builders
 * look up, such as gMod, fbaM, fbaQ and fbaGain.
 */
package blob.presets2;

import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.device2.AudioDevice;
import blob.ef.FrequencyParam;
import blob.channel.ChoiceFactory;
import blob.paramtypes.DbParam;
import blob.paramtypes.RangeParam;
import blob.presets.PresetBase;

/**
 * The value scales of a type 24 console, kept by key; an EQ band's frequency runs from 20 Hz to
 * 20 kHz on a log scale and its gain from -15 dB to +15 dB, the Qu's published PEQ ranges.
 */
public final class ParameterPresets extends PresetBase {

    public ParameterPresets(AudioDevice device) {
        super(device);
        bandFrequencyFormat = new FrequencyParam(20f, 20000f, 256f, " Hz", 0, "Freq", .5f);
        bandGainFormat = new DbParam("Gain", -15f, 15f, .1f, 1, .5f);

        // The FBA option carries 4 as its last argument, the value ModeBinding.onModeChanged
        // checks for; the other four options have matching second and third arguments, 0 to 3.
        params.put("gMod", new ChoiceType("Mode",
                new ChoiceOption[] {
                        new ChoiceOption("Const-Q", 0, 0),
                        new ChoiceOption("Prop-Q", 1, 1),
                        new ChoiceOption("Digi-GEQ", 2, 2),
                        new ChoiceOption("Hybrid-GEQ", 3, 3),
                        new ChoiceOption("FBA", 20, 4)
                }
        ));

        // Read by FbaBuilder as the label of each unit's mode model.
        params.put("fbaM", new ChoiceType("Mode",
                new ChoiceOption[] {
                        new ChoiceOption("Fixed", 0, 2),
                        new ChoiceOption("Live", 1, 3)
                }
        ));

        params.put("pLc", new ChoiceType("Mode",
                new ChoiceOption[] {
                        ChoiceFactory.option(24, 0),
                        ChoiceFactory.option(25, 1),
                        ChoiceFactory.option(26, 2)
                }
        ));

        params.put("pB1Type", new ChoiceType("Type",
                new ChoiceOption[] {
                        ChoiceFactory.option(0, 0),
                        ChoiceFactory.option(4, 2),
                        ChoiceFactory.option(3, 8)
                }
        ));

        params.put("pB4Type", new ChoiceType("Type",
                new ChoiceOption[] {
                        ChoiceFactory.option(0, 0),
                        ChoiceFactory.option(5, 3),
                        ChoiceFactory.option(2, 7)
                }
        ));

        params.put("scFt", new ChoiceType("Type",
                new ChoiceOption[] {
                        ChoiceFactory.option(16, 0),
                        ChoiceFactory.option(3, 8),
                        ChoiceFactory.option(15, 6),
                        ChoiceFactory.option(2, 7)
                }
        ));

        // Per-unit Q, bound in FbaBuilder's unit loop; fbaAq further down is the shared Q.
        RangeParam fbaQ = new RangeParam(4.3f, 20f, 20521, 60359, .1f, "", 1);
        fbaQ.label = "Q";
        params.put("fbaQ", fbaQ);

        // Recovery and response are shared settings, bound once with unit index 0 in FbaBuilder.
        RangeParam fbaRecovery = new RangeParam(0f, 100f, 46342, 35747, 1f, "", 1);
        fbaRecovery.label = "Recovery";
        params.put("fbaRecovery", fbaRecovery);

        // The first two arguments run from 100 down to 0, in reverse order to the other ranges
        // here.
        RangeParam fbaResp = new RangeParam(100f, 0f, 120, 3, 1f, "", 1);
        fbaResp.label = "Response";
        params.put("fbaResp", fbaResp);

        // fbaGain labels each unit's gain and fbaAg the shared gain; their ranges differ, -18 to 0
        // against -6 to 15.
        params.put("fbaGain", new DbParam("Gain", -18f, 0f, .1f, 1));
        params.put("fbaAg", new DbParam("Gain", -6f, 15f, .5f, 1, .4f));

        RangeParam fbaAq = new RangeParam(.5f, 1.5f, 32331, 33205, .1f, "", 1);
        fbaAq.label = "Q";
        params.put("fbaAq", fbaAq);

    }
}

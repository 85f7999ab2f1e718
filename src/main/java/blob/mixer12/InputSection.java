/*
 * Builds a channel's input controls into a ParamState. Gain and phase-invert are always bound,
 * with key names chosen by whether the descriptor type is 0. When the module has feature 7 it also
 * adds a split gain, phantom power and a pair of input filters. Models made directly through
 * paramBuilder are registered by hand, while the bind calls produce the rest.
 */
package blob.mixer12;

import blob.channel.ChannelEntry;
import blob.channel.ChannelUnit;
import blob.eqlabel.BandLabels;
import blob.model2.ValueModel;
import blob.modules.ChannelModule;
import blob.dw.ParamIds;
import blob.section.ParamState;
import blob.section.SectionBuilder;

/**
 * Builds the input section of a channel: gain, phase and, where available,
 * mic split gain, phantom power and the input filters.
 */
public final class InputSection extends SectionBuilder<ParamState, ChannelModule> {
    public InputSection(ChannelModule module) {
        super(module);
    }

    public final ParamState build() {
        ParamState input = new ParamState();

        BandLabels keys = module.keys;
        String gainKey = "enBusTrimLevel";
        if (keys.model.descriptor.type == 0) {
            gainKey = "enInputGain";
        }
        input.setGain(bindRotary(keys.buildMessage("enPPCRotaryMessage", gainKey), paramFactory.inputGain));

        String phaseKey = "enPhaseInvert";
        if (keys.model.descriptor.type == 0) {
            phaseKey = "enInputPhaseIn";
        }
        input.setPhaseInvert(bindSwitch(keys.buildMessage("enPPCSwitchMessage", phaseKey), false));

        if (module.hasFeature(7)) {
            ValueModel splitGain = paramBuilder.createRotary(keys.buildMessage("enPPCRotaryMessage", "enMicSplitStepGain"), 0f, paramFactory.byName("gain"));
            // Stored as an extra that is marked not to be saved, and registered explicitly, as is
            // every other model built with paramBuilder in this method.
            input.putExtra(ParamIds.STEP_GAIN, splitGain).attributes().setSaved(false);
            registry.register(splitGain);

            ValueModel phantom = paramBuilder.createSwitch(keys.buildMessage("enPPCSwitchMessage", "enMicSplitPhantomPowerIn"), false);
            input.putExtra(ParamIds.PHANTOM_POWER, phantom).attributes().setSaved(false);
            registry.register(phantom);

            // Holds both filters: index 0 gets the high-pass row and index 1 the low-pass row.
            ChannelEntry[] hpfs = new ChannelEntry[2];

            ChannelUnit high = new ChannelUnit.RowBase();
            // The choice source is a lambda, so the "lcType" lookup runs each time the source is
            // called rather than when the model is created.
            ValueModel highSlope = paramBuilder.createChoice(keys.buildMessage("enPPCSwitchMessage", "enInputHighPassFltSlope"), 0, () -> paramFactory.byName("lcType"));
            registry.register(highSlope);
            high.setType(highSlope);
            high.setFrequency(bindRotary(keys.buildMessage("enPPCRotaryMessage", "enInputHighPassFltFrequency"), paramFactory.lowCutFrequency));
            high.setEnabled(bindSwitch(keys.buildMessage("enPPCSwitchMessage", "enInputHighPassFltIn"), false));
            hpfs[0] = high;

            ChannelUnit low = new ChannelUnit.LowPass();
            ValueModel lowSlope = paramBuilder.createChoice(keys.buildMessage("enPPCSwitchMessage", "enInputLowPassFltSlope"), 0, () -> paramFactory.byName("hcType"));
            registry.register(lowSlope);
            low.setType(lowSlope);
            // Unlike the high-pass frequency, the low-pass range is looked up by name ("hcFreq")
            // rather than taken from a paramFactory field.
            low.setFrequency(bindRotary(keys.buildMessage("enPPCRotaryMessage", "enInputLowPassFltFrequency"), paramFactory.byName("hcFreq")));
            low.setEnabled(bindSwitch(keys.buildMessage("enPPCSwitchMessage", "enInputLowPassFltIn"), false));
            hpfs[1] = low;

            input.setFilters(hpfs);
        }

        return input;
    }
}

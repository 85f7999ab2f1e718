/*
 * Builds a channel's four-band EQ as a ChannelBase: an enable switch, then one unit per band with
 * frequency, gain and width rotaries keyed by the band's name. Band 0 and the last band are
 * FilterTypeControl subclasses that also carry a type choice. Descriptor type 0 picks the filter
 * variants and other types pick the shelf variants. The middle bands are plain ChannelUnits.
 */
package blob.mixer12;

import blob.style.ColorValue;
import blob.channel.ChannelBase;
import blob.channel.ChannelUnit;
import blob.eqlabel.BandLabels;
import blob.model2.ValueModel;
import blob.modules.ChannelModule;
import blob.section.SectionBuilder;

/**
 * Builds the four-band parametric EQ of a channel; the first and last bands get a type selector.
 */
public final class EqSection extends SectionBuilder<ChannelBase, ChannelModule> {
    public EqSection(ChannelModule module) {
        super(module);
    }

    public final ChannelBase build() {
        ChannelBase eq = new ChannelBase(module);

        BandLabels keys = module.keys;
        String key = "enOutputPEQIn";
        if (keys.model.descriptor.type == 0) {
            key = "enPEQIn";
        }
        eq.setEnabled(bindSwitch(keys.buildMessage("enPPCSwitchMessage", key), false));

        ChannelUnit[] units = new ChannelUnit[4];
        for (int i = 0; i < units.length; i++) {
            ChannelUnit unit = null;

            if (i == 0) {
                FilterTypeControl type;
                if (module.descriptor.type == 0) {
                    type = new FilterTypeControl.LowFilterTypeControl(i, eq);
                } else {
                    type = new FilterTypeControl.LowShelfTypeControl(i, eq);
                }
                // The control itself is the choice source, so the options from its getConverter
                // define the values. 0 is passed as the initial value, and the model is registered
                // explicitly.
                ValueModel model = paramBuilder.createChoice(module.keys.bandKey(i), 0, type);
                type.setType(model);
                registry.register(model);
                unit = type;
            } else if (i + 1 == units.length) {
                FilterTypeControl type;
                if (module.descriptor.type == 0) {
                    type = new FilterTypeControl.HighFilterTypeControl(i, eq);
                } else {
                    type = new FilterTypeControl.HighShelfTypeControl(i, eq);
                }
                ValueModel model = paramBuilder.createChoice(module.keys.bandKey(i), 0, type);
                type.setType(model);
                registry.register(model);
                unit = type;
            } else {
                unit = new ChannelUnit(i, eq);
            }

            // All bands share the same frequency, gain and width ranges from settings; only the
            // key suffix from bandName(i) differs per band.
            ColorValue freqRange = settings.eqRanges.frequency;
            BandLabels bandKeys = module.keys;
            String freqKey = bandKeys.buildMessage("enPPCRotaryMessage", "enPEQFrequency" + bandKeys.bandName(i));
            unit.setFrequency(bindRotary(freqKey, freqRange));

            String gainKey = bandKeys.buildMessage("enPPCRotaryMessage", "enPEQGain" + bandKeys.bandName(i));
            unit.setGain(bindRotary(gainKey, settings.eqRanges.gain));

            String widthKey = bandKeys.buildMessage("enPPCRotaryMessage", "enPEQWidth" + bandKeys.bandName(i));
            unit.setWidth(bindRotary(widthKey, settings.eqRanges.width));

            units[i] = unit;
        }

        eq.setUnits(units);
        eq.setTarget(null);
        return eq;
    }
}

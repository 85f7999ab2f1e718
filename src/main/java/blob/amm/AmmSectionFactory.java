package blob.amm;

import blob.automix.AutomixChannel;
import blob.bound.Parameter2;
import blob.params.ParameterDef;
import blob.layout5.ChannelStrip;
import blob.sections.StripFactory;
import blob.text.ChannelText;
import blob.model2.ValueModel;

/**
 * Builds the per-input AMM automix channel bound to this strip's channel number.
 */
public final class AmmSectionFactory extends StripFactory<AutomixChannel, ChannelStrip> {
    public AmmSectionFactory(ChannelStrip strip) {
        super(strip);
    }

    public final AutomixChannel.Builder create() {
        AutomixChannel.Builder builder = new AutomixChannel.Builder(((ChannelStrip) this.strip).sections);
        Parameter2 p = new Parameter2();
        builder.curve = p;
        // Identity mapping: curve values pass through unchanged.
        p.mapper = value -> value;
        ParameterDef t = builder.getDefinition();
        // t and t1 name the same definition, so name, id and visibility all apply to it.
        ParameterDef t1 = t;
        t1.name = "AMM";
        t1.id = 23;

        t.setVisible(false);
        // Enable code 10766 for this channel, default true; the same model also feeds the curve
        // input.
        ValueModel amm = bind(ChannelText.of(10766, ((ChannelStrip) this.strip).channelData.getNumber()), true);
        builder.setEnabled(amm);

        builder.setWeight(bind(ChannelText.of(10767, ((ChannelStrip) this.strip).channelData.getNumber()), preferences.get("ammWeight")));
        // The curve input is given a value of -120 and a default of -10.
        p.setInput(amm, -120f);
        p.setDefault(-10f);
        return builder;
    }
}

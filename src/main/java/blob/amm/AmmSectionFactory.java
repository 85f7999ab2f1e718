/*
 * Builds the automix section for one channel strip: a hidden parameter definition named AMM with a
 * pass-through curve. Its enabled state and weight are bound to text codes derived from the
 * strip's channel base code, and the enabled binding also feeds the curve's input.
 */
package blob.amm;

import blob.automix.AutomixChannel;
import blob.bound.MappedParameter;
import blob.params.ParameterDef;
import blob.layout5.ChannelStrip;
import blob.spec.SpecFactory;
import blob.text.ChannelText;
import blob.model2.ValueModel;

public final class AmmSectionFactory extends SpecFactory<AutomixChannel, ChannelStrip> {
    public AmmSectionFactory(ChannelStrip strip) {
        super(strip);
    }

    public final AutomixChannel.Builder create() {
        AutomixChannel.Builder builder = new AutomixChannel.Builder(this.node.root.node);
        MappedParameter p = new MappedParameter();
        builder.curve = p;
        p.mapper = value -> value;
        ParameterDef t = builder.getDefinition();
        // t1 and t refer to the same definition, so the name and id set here belong to the
        // definition hidden at 27.
        ParameterDef t1 = t;
        t1.name = "AMM";
        t1.id = "23";

        t.setVisible(false);
        ValueModel amm = bind(ChannelText.textFor(10766, this.node.channelData.baseCode()), true);
        builder.setEnabled(amm);

        builder.setWeight(bind(ChannelText.textFor(10767, this.node.channelData.baseCode()), config.lookup("ammWeight")));
        // The enabled model from 28 is reused as the curve input, with -120f passed alongside it;
        // -10f becomes the curve default, and the identity mapper leaves values unchanged.
        p.setInput(amm, -120f);
        p.setDefault(-10f);
        return builder;
    }
}

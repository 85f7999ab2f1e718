package blob.mixerparts2;

import blob.mixer24.MixerFactory;
import blob.model2.ValueModel;
import blob.parts.ParamBlock;
import blob.parts.ParamBuilder;

/**
 * Builds group and link flags for one strip.
 */
public final class GainGroupBuilder extends ParamBuilder<ParamBlock, MixerFactory> {
    public GainGroupBuilder(MixerFactory r) {
        super(r);
    }

    public final ParamBlock build() {
        ParamBlock b = new ParamBlock(context);
        if (!owner.disabled) {
            // One group flag per DCA; disabled strips get no groups but may still get links.
            ValueModel[] main = new ValueModel[context.model.dcas.length];
            for (int g = 0; g < main.length; g++) {
                main[g] = flag(owner.paths.groupKey(g), false);
            }
            b.setGroups(main);
        }
        int count = context.getMuteGroupCount();
        // Links are only set when the console has at least one mute group.
        if (count > 0) {
            ValueModel[] returns = new ValueModel[count];
            for (int g = 0; g < returns.length; g++) {
                returns[g] = flag(owner.paths.linkKey(g), false);
            }
            b.setLinks(returns);
        }
        return b;
    }
}

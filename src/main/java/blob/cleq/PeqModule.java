/*
 * EQ block that lists the effect's BusNode stages in one section, labelled A, B and so on, and
 * passes presets to them by index. init sets the labels on the node objects the builders made, so
 * the block shares those nodes and does not copy them.
 */
package blob.cleq;

import blob.cleffects.MultiEffect;
import blob.block.BlockIndex;
import blob.em.NodeMarker;
import blob.el.Flags;
import blob.tree4.ControlBase;
import blob.tree4.TypedNode;

public final class PeqModule extends BlockIndex<MultiEffect> {
    public PeqModule(MultiEffect effect) {
        super(effect);
    }

    @Override
    public final void init() {
        ControlBase controls = new TypedNode<>(NodeMarker.class);

        for(int i = 0; i < this.effect.nodes.length; ++i) {
            BusNode node;
            (node = this.effect.nodes[i]).getInfo().label = String.valueOf((char)(i + 65));
            controls.add(node, false);
        }

        this.addSection(controls, Flags.SECTIONS);
    }

    @Override
    public final String getName() {
        return "PEQ";
    }

    @Override
    public final String getGroup() {
        return "EQ";
    }

    @Override
    public final boolean isEqualizer() {
        return true;
    }

    @Override
    public final void applyPreset(int index, Object state) {
        // index picks a stage directly; an index outside nodes throws
        // ArrayIndexOutOfBoundsException.
        this.effect.nodes[index].applyPreset(state);
    }
}

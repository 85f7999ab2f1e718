/*
 * EQ block that shows the first count GEQ voices of a MultiEffect as labelled band slots in one
 * section. count must not exceed the length of the effect's voices array, which both builders
 * create with two entries. The voices must be filled before init runs.
 */
package blob.cleq;

import blob.cleffects.MultiEffect;
import blob.control.NegationConverter;
import blob.block.BlockIndex;
import blob.em.NodeMarker;
import blob.el.Flags;
import blob.vr.GeqSection;
import blob.tree4.ControlBase;
import blob.tree4.TypedNode;

public class GeqModule extends BlockIndex<MultiEffect> {
    private final GeqSection.BandSlot[] entries;

    public GeqModule(MultiEffect effect, int count) {
        super(effect);
        this.entries = new GeqSection.BandSlot[count];
    }

    @Override
    public final void init() {
        ControlBase controls = new TypedNode<>(NodeMarker.class);

        for(int i = 0; i < this.entries.length; ++i) {
            // A count of 1 shows voice A only, and a count of 2 shows A and B.
            MultiEffect.VoiceGroup voice = this.effect.voices[i];
            GeqSection.BandSlot slot;
            // slots are labelled A, B, ...
            (slot = new GeqSection.BandSlot()).getInfo().label = String.valueOf((char)(i + 65));
            // Bypass shows the negation of the voice's on switch, and the same switch serves as
            // the slot's enabled value.
            slot.bindFlag(Flags.BYPASS, new NegationConverter(voice.enabled));
            slot.setEnabled(voice.enabled);
            slot.setBands(this.effect.voices[i].values);
            this.entries[i] = slot;
            controls.add(slot, false);
        }

        this.addSection(controls, Flags.SECTIONS);
    }

    @Override
    public String getName() {
        return "31 GEQ";
    }

    @Override
    public final String getGroup() {
        return "EQ";
    }

    @Override
    public final boolean isEqualizer() {
        return true;
    }
}

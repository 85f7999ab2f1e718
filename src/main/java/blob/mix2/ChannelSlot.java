/*
 * A tap slot whose gain is a fresh colour-backed gain property.
 */
package blob.mix2;

import blob.property.GainProperty;
import blob.property.ListenableValue;

public final class ChannelSlot extends blob.taps.TapSlot {
    public ChannelSlot(int index, blob.routing.BusRouter session) {
        super(index);
        this.setGain(new GainProperty(session.defaultColor));
    }

    @Override
    public final void clearSlots() {
        ((ListenableValue) this.gain).clearListeners();
        ListenableValue secondary;
        // The on switch is optional, so its listeners are cleared only when one has been set.
        if ((secondary = (ListenableValue) this.getSecondary()) != null) {
            secondary.clearListeners();
        }

    }
}

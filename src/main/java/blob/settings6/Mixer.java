package blob.settings6;

import blob.model2.ValueModel;
import blob.param.ParamFactory;

/**
 * The soft keys of a console: for each key its state, and the channel and address it is set to.
 */
public final class Mixer {

    public final Slot[] slots;

    public Mixer(final int count) {
        slots = new Slot[count];
        for (int i = 0; i < count; i++) {
            slots[i] = new Slot();
        }
    }

    public static final class Slot {
        public final ValueModel<Boolean> param = ParamFactory.create(Boolean.FALSE);
        public final ValueModel<Integer> channel = ParamFactory.create(0);
        public final ValueModel<Integer> address = ParamFactory.create(0);
    }
}

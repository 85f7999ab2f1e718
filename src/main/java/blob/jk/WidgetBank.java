package blob.jk;

import blob.model2.ValueModel;
import blob.param.ParamFactory;

/**
 * The console's effect widgets, one per slot, as block 6 of a frame reports them: each with its
 * name, its engine, its two modulation settings and its 24 parameters.
 */
public final class WidgetBank {
    public final Widget[] slots;

    public WidgetBank(int count) {
        slots = new Widget[count];
        for (int i = 0; i < count; i++) {
            slots[i] = new Widget();
        }
    }

    public static final class Widget {
        public static final int PARAM_COUNT = 24;

        public String name = "";
        @SuppressWarnings("rawtypes")
        public final ValueModel engine = ParamFactory.create(0);
        @SuppressWarnings("rawtypes")
        public final ValueModel modA = ParamFactory.create(0);
        @SuppressWarnings("rawtypes")
        public final ValueModel modB = ParamFactory.create(0);
        @SuppressWarnings("rawtypes")
        public final ValueModel[] params = new ValueModel[PARAM_COUNT];

        public Widget() {
            for (int i = 0; i < PARAM_COUNT; i++) {
                params[i] = ParamFactory.create(0f);
            }
        }
    }
}

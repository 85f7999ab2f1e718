package blob.control;

import blob.tree4.TypedKey;

/**
 * Keys of the controls of a console's parameter tree, grouped by section. Each key is the name of
 * the control in its path.
 */
public final class ControlKeys {

    private ControlKeys() {
    }

    public static final TypedKey<Boolean> PHANTOM = new TypedKey<>("phantom", Boolean.class);

    public static final class Bus {
        public static final TypedKey<Integer> TAP = new TypedKey<>("tap", Integer.class);
    }

    public static final class Knob {
        public static final TypedKey<Float> ID = new TypedKey<>("knob", Float.class);
    }

    public static final class Slider {
        public static final TypedKey<Float> ID = new TypedKey<>("slider", Float.class);
    }

    public static final class Monitor {
        public static final class MonitorIds {
            public static final TypedKey<Float> dim = new TypedKey<>("dim", Float.class);
            public static final TypedKey<Float> delay = new TypedKey<>("delay", Float.class);
        }
    }

    public static final class Talk {
        public static final class TalkIds {
            public static final TypedKey<Boolean> enable = new TypedKey<>("enable", Boolean.class);
        }
    }
}

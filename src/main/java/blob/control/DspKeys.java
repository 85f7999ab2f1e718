package blob.control;

import blob.equalizer.EqualizerModule;
import blob.tree4.TypedKey;

/**
 * The keys of a console's DSP modules, under which its connection tree holds them, and of their
 * values.
 */
public final class DspKeys {
    private DspKeys() {
    }

    public static final class Eq {
        public static final TypedKey<EqualizerModule> MODULE = TypedKey.of("eq", EqualizerModule.class);

        private Eq() {
        }

        public static final class Switch {
            public static final TypedKey<Boolean> KEY = TypedKey.booleanKey("eqOn");

            private Switch() {
            }
        }
    }
}

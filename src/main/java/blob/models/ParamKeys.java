package blob.models;

import blob.tree4.TypedKey;

/**
 * Keys of the parameters that linking and the processing order treat apart: those linking leaves
 * out or ignores, the preamp gain and the inserts.
 */
public final class ParamKeys {

    private ParamKeys() {
    }

    /**
     * Parameters that linking never copies.
     */
    public static final class LinkExcluded {
        public static final TypedKey<Boolean> KEY = TypedKey.booleanKey("linkExcluded");

        private LinkExcluded() {
        }
    }

    /**
     * Parameters whose changes linking ignores.
     */
    public static final class LinkIgnored {
        public static final TypedKey<Boolean> KEY = TypedKey.booleanKey("linkIgnored");

        private LinkIgnored() {
        }
    }

    /**
     * The gain of the preamp.
     */
    public static final class Preamp {
        public static final TypedKey<Float> KEY = TypedKey.floatKey("gain");

        private Preamp() {
        }
    }

    /**
     * The inserts of a channel.
     */
    public static final class Insert {
        public static final TypedKey<Integer> KEY = TypedKey.intKey("insert");

        private Insert() {
        }
    }
}

package blob.track;

/**
 * Names under which a node stores its parameters.
 */
public final class Attributes {
    public static final String MUTE = "mute";

    private Attributes() {
    }

    /**
     * Names of the properties that label a node.
     */
    public static final class Props {
        public static final String NAME = "name";
        public static final String COLOR = "color";

        private Props() {
        }
    }

    /**
     * Names of the two bounds of a range node.
     */
    public static final class BoundsModel {
        public static final String TOP = "top";
        public static final String BOTTOM = "bottom";

        private BoundsModel() {
        }
    }
}

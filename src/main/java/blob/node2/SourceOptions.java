package blob.node2;

/**
 * The choices of a routing page: the input tabs by key, and the outputs with the source each
 * one takes.
 */
public final class SourceOptions {
    private SourceOptions() {
    }

    /**
     * An input choice: its key and its label.
     */
    public static final class Key {
        public final int key;
        public final String label;

        public Key(int key, String label) {
            this.key = key;
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * An output choice: its label, its id and the source it takes.
     */
    public static final class Labeled {
        public final String label;
        public final int id;
        public final int source;

        public Labeled(String label, int id, int source) {
            this.label = label;
            this.id = id;
            this.source = source;
        }

        @Override
        public String toString() {
            return label;
        }
    }
}

package blob.decode;

/**
 * The parts a channel layout is made of.
 */
public final class Layouts {
    private Layouts() {
    }

    /**
     * A span of the layout: the channel group it shows and the row it sits in.
     */
    public static final class Span {
        public final int group;
        public final int row;

        private Span(int group, int row) {
            this.group = group;
            this.row = row;
        }

        public static Span of(int group, int row) {
            return new Span(group, row);
        }
    }
}

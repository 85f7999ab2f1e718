package blob.recording;

/**
 * A recording session on a card, known by its name.
 */
public interface Session {
    String getName();

    /**
     * A session known only by the title shown for it.
     */
    final class Title implements Session {
        private final String name;

        public Title(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }
    }
}

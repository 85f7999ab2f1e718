package blob.route;

/**
 * Something a route can take its signal from, known by its name.
 */
public interface RouteSource {
    String getName();

    /**
     * A source that is nothing but a name, such as the channel itself.
     */
    final class Named implements RouteSource {
        private final String name;

        public Named(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}

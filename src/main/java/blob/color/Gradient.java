/*
 * Pairs colors with float positions as stops and holds the given stop array as is, without
 * checking order or range.
 */
package blob.color;

public final class Gradient {
    public final static class Stop {
        public final Color color;
        public final float position;

        public Stop(Color color, float position) {
            this.color = color;
            this.position = position;
        }
    }

    public final Stop[] stops;

    public Gradient(Stop[] stops) {
        this.stops = stops;
    }
}

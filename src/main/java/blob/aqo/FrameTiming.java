package blob.aqo;

/**
 * Shortest times between two frames in nanoseconds: while the screen is touched, and when idle.
 */
public final class FrameTiming {
    public static final long ACTIVE_INTERVAL = 1000000000L / 60L;

    public static final long IDLE_INTERVAL = 1000000000L / 20L;

    private FrameTiming() {
    }
}

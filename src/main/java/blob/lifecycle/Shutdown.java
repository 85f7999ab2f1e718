package blob.lifecycle;

/**
 * Whether the user asked to end the program, so that the process exits once the application
 * has cleaned up.
 */
public final class Shutdown {
    private static volatile boolean requested;

    private Shutdown() {
    }

    public static void request() {
        requested = true;
    }

    public static boolean isRequested() {
        return requested;
    }
}

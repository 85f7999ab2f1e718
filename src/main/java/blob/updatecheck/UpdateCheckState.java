package blob.updatecheck;

/**
 * Whether the update check of this process has been started.
 */
public final class UpdateCheckState {
    public static boolean started;

    private UpdateCheckState() {
    }
}

package blob.platform;

/**
 * The kind of system the program runs on.
 */
public final class PlatformInfo {
    /**
     * The systems the program runs on.
     */
    public enum PlatformType {
        Desktop,
        Android,
        iOS
    }

    private final PlatformType type;

    public PlatformInfo(final PlatformType type) {
        this.type = type;
    }

    public PlatformType getType() {
        return type;
    }
}

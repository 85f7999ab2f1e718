package blob.meter;

/**
 * A named plugin of the metering layout: the name shown to the user and its short code.
 */
public abstract class MeterLayout {

    public abstract String getDisplayName();

    public abstract String getShortCode();

    /** Names of the dynamics slots, by index: the long name (screen title) and the short one (mode label). */
    private static final String[] LABELS = {"Dynamics", "Dyn"};

    /** The name of the dynamics slot of the given index; an unknown index gives "". */
    public static String label(int index) {
        return index >= 0 && index < LABELS.length ? LABELS[index] : "";
    }
}

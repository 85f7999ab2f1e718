package blob.me;

/**
 * The waveforms an effect's modulation runs on.
 */
public final class Waveforms {
    private static final String[] CHOICES = {"Sine", "Triangle", "Square", "Saw Up", "Saw Down"};

    private Waveforms() {
    }

    public static String[] choices() {
        return CHOICES.clone();
    }
}

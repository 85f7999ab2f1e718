package blob.module;

/**
 * The names of the bands of a pitch module: the twelve notes of the octave, from C.
 */
public final class BandNames {
    private static final String[] NAMES = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};

    private BandNames() {
    }

    public static String[] names() {
        return NAMES.clone();
    }
}

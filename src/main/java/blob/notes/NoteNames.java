package blob.notes;

/**
 * The names of the twelve notes of an octave, from C up.
 */
public final class NoteNames {
    public static final String[] names = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};

    private NoteNames() {
    }
}

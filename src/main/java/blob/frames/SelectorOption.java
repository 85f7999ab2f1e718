package blob.frames;

/**
 * One choice of a segmented selector: the value it writes and the label it shows.
 */
public final class SelectorOption {
    public final int value;
    public final String label;

    public SelectorOption(int value, String label) {
        this.value = value;
        this.label = label;
    }
}

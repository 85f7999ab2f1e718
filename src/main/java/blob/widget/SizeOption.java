package blob.widget;

/**
 * One choice of a {@link SizeSelector}: the value it writes and the title it shows.
 */
public final class SizeOption {
    public final int value;
    public final String title;

    public SizeOption(int value, String title) {
        this.value = value;
        this.title = title;
    }
}

package blob.input;

/**
 * An input that feeds a channel, shown by its name; an input without a name has no label.
 */
public class InputSource {
    public final String name;

    public InputSource(String name) {
        this.name = name;
    }

    public String getLabel() {
        return name;
    }
}

package blob.input;

/**
 * The names of an input: the short one shown where room is scarce, and the long one.
 */
public class InputName {
    public final String shortName;
    public final String longName;

    public InputName(String shortName, String longName) {
        this.shortName = shortName == null ? "" : shortName;
        this.longName = longName == null ? "" : longName;
    }

    /**
     * The long name of the given name, else of the input's own name; the short name where no
     * long one is set.
     */
    public static String longName(Input<InputName> input, InputName name) {
        InputName n = name != null ? name : input.value();
        if (n == null) {
            return "";
        }
        return n.longName.isEmpty() ? n.shortName : n.longName;
    }

    /**
     * The short name of the given name, else of the input's own name; the long name where no
     * short one is set.
     */
    public static String shortName(Input<InputName> input, InputName name) {
        InputName n = name != null ? name : input.value();
        if (n == null) {
            return "";
        }
        return n.shortName.isEmpty() ? n.longName : n.shortName;
    }
}

package blob.surface;

/**
 * A control whose displayed text can be read and replaced.
 */
public interface Labeled {

    public String getLabel();

    public void setLabel(String value);

    /**
     * The pattern the displayed text is made from; the text itself unless the control fills in a
     * pattern.
     */
    public default String getLabelFormat() {
        return getLabel();
    }
}

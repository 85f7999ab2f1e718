package blob.surface;

/**
 * A control whose displayed text can be read and replaced.
 */
public interface Labeled {

    public String getLabel();

    public void setLabel(String value);
}

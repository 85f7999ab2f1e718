package blob.style;

/**
 * A widget whose look is picked by the name of a style in the style sheet.
 */
public interface Styleable {
    void setStyleName(String name);
}

package blob.style;

/**
 * How the header of an effect view is drawn.
 */
public enum HeaderStyle {
    STANDARD
}

package blob.style;

/**
 * The direction a meter or a row of controls runs in.
 */
public enum Orientation {
    HORIZONTAL,
    VERTICAL
}

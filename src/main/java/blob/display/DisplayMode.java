package blob.display;

/**
 * How a window is shown on its screen.
 */
public enum DisplayMode {
    DEFAULT
}

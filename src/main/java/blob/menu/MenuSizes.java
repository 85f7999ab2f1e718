package blob.menu;

/**
 * The size of menus relative to the base unit; 1 is the normal size.
 */
public final class MenuSizes {
    public static float scale = 1f;

    private MenuSizes() {
    }
}

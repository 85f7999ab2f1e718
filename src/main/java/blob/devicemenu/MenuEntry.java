package blob.devicemenu;

/**
 * One choice of a device menu section, shown by its label.
 */
public final class MenuEntry {
    public final String label;

    public MenuEntry(String label) {
        this.label = label;
    }
}

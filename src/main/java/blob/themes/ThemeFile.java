package blob.themes;

import blob.store.StoreItem;
import blob.theme.Theme;

import java.io.File;

/**
 * A theme as a file of the theme store, or one of the themes that come with the program.
 */
public class ThemeFile extends StoreItem implements Theme {

    public ThemeFile(String name, long origin, File file) {
        super(name, origin, file);
    }

    public final String getTitle() {
        return name;
    }

    /**
     * True while the theme has no file of the user's it was saved to.
     */
    public final boolean isUnsaved() {
        return file == null || builtIn;
    }
}

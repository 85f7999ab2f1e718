package blob.legacy;

import blob.config.ApplicationContext;
import blob.errors.InvalidConfigException;
import blob.persist.ConfigUpgradeException;
import blob.executors.BackgroundExecutors;
import blob.storage.AppFolder;
import blob.store.ItemOrder;
import blob.store.ItemStore;
import blob.store.StoreItem;
import blob.themes.ThemeFile;
import blob.theme.ThemePalette;
import lombok.SneakyThrows;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Theme item management.
 * Loads the legacy theme format.
 */
public final class ThemeStore extends ItemStore {

    /**
     * Creates a theme store
     *
     * @param baseFolder Storage base
     */
    public ThemeStore(AppFolder baseFolder) {
        // Items live in the "themes" folder and are listed in name order.
        super(baseFolder, "themes", new ItemOrder.ByName());
    }

    /**
     * Returns the list of themes
     *
     * @return Theme list
     */
    @Override
    public final List<ThemeFile> getItems() {
        return super.getItems();
    }

    /**
     * Loads a theme from a store item.
     * Rewrites the item if its config is outdated.
     *
     * @param item Theme item
     * @return Theme data
     */
    @SneakyThrows
    public final ThemeData loadTheme(ThemeFile item) {
        InputStream in;
        // Built-in themes are read from bundled resources by file name, and user themes from the
        // file system.
        if (item.isBuiltIn()) {
            in = BackgroundExecutors.ResourceLoader.open("themes/" + item.file.getName());
        } else {
            in = new FileInputStream(item.file);
        }

        ApplicationContext config = readConfig(in);

        // The item is rebuilt from the config, and that converted copy, not the passed item, is
        // attached to the returned theme.
        ThemeFile converted = (ThemeFile) readItem(config, item.file);

        ThemeData theme;

        ApplicationContext settings = config.getChild("theme");
        // Only configs with a "theme" child count as the legacy format, and all others end in the
        // exception below.
        if (settings != null) {
            theme = new ThemeData(new ThemePalette());
            theme.item = converted;
            try {
                // Strict mode reads the stored version, so an outdated config raises the upgrade
                // exception.
                theme.fromConfig(settings, true);
            } catch (InvalidConfigException e) {
                throw new IOException(e.getMessage());
            } catch (ConfigUpgradeException e) {
                // Built-in resources cannot be rewritten, so an outdated built-in theme fails
                // instead of loading.
                if (item.isBuiltIn()) {
                    throw new IOException("Item is read-only");
                }

                // The theme has already loaded at this point, so after the rewrite it is still
                // returned.
                writeItem(config, item);
            }

            return theme;
        }

        throw new IOException("Invalid old theme");
    }

    /**
     * Returns the default store extension
     *
     * @return Extension
     */
    @Override
    public final String getExtension() {
        return ".json";
    }

    /**
     * Creates a theme item from legacy data
     *
     * @param file File object
     * @return Store item
     */
    @Override
    public final StoreItem createLegacyItem(File file) {
        // Legacy items take their name from the file name and get identity 0.
        return new ThemeFile(file.getName(), 0, file);
    }

    /**
     * Creates a theme item
     *
     * @param name           Item name
     * @param identity       Identity
     * @param description    Description // unused
     * @param implementation File object
     * @param vendorSettings Vendor settings // unused
     * @return Theme item
     */
    @Override
    public final StoreItem createItem(String name, long identity, String description, File implementation, ApplicationContext vendorSettings) {
        // The description and vendor settings are dropped, and only the name, identity and file
        // are kept.
        return new ThemeFile(name, identity, implementation);
    }
}

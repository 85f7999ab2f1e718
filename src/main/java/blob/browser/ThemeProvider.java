/*
 * Serves themes to the item browser: the list is the catalog's user themes followed by the theme
 * store's items, and loading applies the chosen theme through the launcher screen. CSS themes are
 * loaded as styles directly, while other themes are converted onto the styles of the first default
 * theme. Create, overwrite, delete and rename go through the catalog, and sharing exports a theme
 * to a temporary file handed to AccountManager.
 */
package blob.browser;

import blob.account.AccountManager;
import blob.mix.MixService;
import blob.catalog.ThemeCatalog;
import blob.catalog.ThemeConverter;
import blob.af.FileException;
import blob.item.BrowserItem;
import blob.app.LauncherScreen;
import blob.scene.LoadCallback;
import blob.scene.SavedScene;
import blob.stage.ScreenManager;
import blob.css.CssStyles;
import blob.themes.ThemeFile;
import blob.legacy.ThemeData;
import blob.legacy.ThemeStore;
import blob.widget.Widget;
import blob.ui3.ExportPopup;
import blob.ui3.SettingsImporter;
import blob.util.Strings;

import java.io.File;
import java.io.IOException;
import java.util.List;

public final class ThemeProvider
    implements ItemBrowser.ItemProvider
{

    public ThemeProvider(ThemeStore engine, ThemeCatalog preferences, CssStyles writer, LauncherScreen launcher)
    {
        // autoApply starts true and is passed to each applyStyles call below.
        autoApply = true;
        themeStore = engine;
        themeCatalog = preferences;
        themeWriter = writer;
        fileOpener = launcher;
    }

    @Override
    public final String getTypeName()
    {
        return "Theme";
    }

    @Override
    public final List<ThemeFile> getItems()
    {
        // Store items are appended after the user themes, in the list the catalog returns.
        List list;
        (list = themeCatalog.getUserThemes()).addAll(themeStore.getItems());
        return list;
    }

    @Override
    public final void setFilter(String filter)
    {
    }

    public final void applyTheme(ThemeFile file, LoadCallback callback)
    {
        // The current theme is read before applying, so the check below compares against the theme
        // that was active beforehand.
        ThemeFile current = Widget.scratch.currentTheme;
        try
        {
            // The file name's extension picks the path: .css files are already styles.
            if(file.file.getName().endsWith(".css"))
            {
                CssStyles css = themeCatalog.loadStyles(file);
                fileOpener.applyStyles(css, file, autoApply);
            } else
            {
                // non-css themes are applied on top of the first default theme
                ThemeFile base = ThemeCatalog.getDefaults().get(0);
                CssStyles css = themeCatalog.loadStyles(base);
                // The non-css file is read as ThemeData, and ThemeConverter writes it into the
                // default styles, which are then applied.
                ThemeData data = themeStore.loadTheme(file);
                (new ThemeConverter()).apply(data, css);
                fileOpener.applyStyles(css, file, autoApply);
            }
            // The new theme is watched only when a theme was already active, its file name
            // differs, and the watcher is running.
            if(current != null && !file.file.getName().equals(current.file.getName()) && Widget.scratch.watcher.isRunning())
                Widget.scratch.watch(file, this);
            callback.onDone();
        }
        catch(IOException e)
        {
            // Read errors end in onError; onDone is reached only after a successful apply.
            callback.onError("Error", e.getMessage());
        }
    }

    @Override
    public final int getSourceType()
    {
        return 2;
    }

    @Override
    public final void paste()
    {
    }

    @Override
    public final void copy(BrowserItem obj)
    {
        ThemeFile file;
        file = (ThemeFile)obj;
    }

    @Override
    public final void cut(BrowserItem obj)
    {
        ThemeFile file;
        file = (ThemeFile)obj;
    }

    @Override
    public final void share(ScreenManager screens, BrowserItem item)
    {
        final ThemeFile theme = (ThemeFile)item;
        final ScreenManager shared = screens;
        (new ExportPopup(shared, "Share Theme", new ExportPopup.ExportSource() {

            @Override
            public final File createFile()
                throws IOException
            {
                // The temp file name comes from the theme name plus the importer's extension,
                // placed through the launcher service's storage provider.
                File file = fileOpener.getService().storageProvider.tempFile(Strings.toFileName(theme.getName()) + SettingsImporter.extensionWithDot);
                themeCatalog.export(theme, file);
                return file;
            }

            @Override
            public final void export(File file, ExportPopup.TempFileCleaner cleaner)
            {
                (new AccountManager(shared, fileOpener.getService())).importBackup(file, cleaner);
            }
        })).show();
    }

    @Override
    public final void delete(BrowserItem obj)
    {
        ThemeFile item;
        themeCatalog.remove(item = (ThemeFile)obj);
    }

    @Override
    public final void overwrite(BrowserItem obj)
        throws IOException
    {
        ThemeFile item;
        themeCatalog.overwriteTheme(themeWriter, item = (ThemeFile)obj);
    }

    @Override
    public final void rename(BrowserItem obj, String name)
        throws IOException
    {
        ThemeFile theme = (ThemeFile)obj;
        ThemeCatalog catalog = themeCatalog;
        // A theme with no file cannot be renamed.
        if(theme.file == null)
            throw new IOException("Can't rename");
        File newFile;
        // The new name maps to a .css file in the catalog directory; if that file exists the
        // rename is refused with FileException before anything is written.
        if((newFile = catalog.directory.file(Strings.toFileName(name) + ".css")).exists()) {
            throw new FileException("Item which such name does already exist");
        } else {
            // The styles are written to a new ThemeFile with the same origin first, and only then
            // is the old file deleted; if that delete fails, the IOException is thrown with the
            // new file already stored.
            catalog.storeStyles(catalog.loadStyles(theme), new ThemeFile(name, theme.origin, newFile));
            if(!theme.file.delete())
                throw new IOException("Could not rename file");
            return;
        }
    }

    @Override
    public final void load(BrowserItem obj, ItemBrowser browser)
    {
        applyTheme((ThemeFile)obj, (LoadCallback)browser);
    }

    @Override
    public final BrowserItem create(String s)
        throws IOException
    {
        return themeCatalog.createTheme(themeWriter, s);
    }

    @Override
    public final SavedScene getCurrentItem()
    {
        // No current theme is tracked through this interface.
        return null;
    }

    @Override
    public final void setCurrentItem(BrowserItem obj)
    {
        ThemeFile item;
        item = (ThemeFile)obj;
    }

    private final ThemeStore themeStore;
    final ThemeCatalog themeCatalog;
    private final CssStyles themeWriter;
    final LauncherScreen fileOpener;
    /**
     * Passed to applyStyles on each apply; starts true.
     */
    public boolean autoApply;
}

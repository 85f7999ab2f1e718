package blob.themeio;

import blob.af.FileUtils;
import blob.catalog.ThemeCatalog;
import blob.storage.AppFolder;
import blob.theme.Theme;
import blob.themes.ThemeFile;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Imports an unpacked theme package: the css file it holds becomes a user theme.
 */
public final class ThemeImporter {

    private static final String EXTENSION = ".css";

    private final ThemeCatalog catalog;

    public ThemeImporter(AppFolder storage) {
        this.catalog = new ThemeCatalog(storage);
    }

    public static boolean isTheme(File dir) {
        return styleFile(dir) != null;
    }

    /**
     * Copies the theme into the user themes, over a theme of the same name.
     */
    public Theme importFrom(File dir) throws IOException {
        File source = styleFile(dir);
        if (source == null) {
            throw new IOException("No theme found");
        }
        File target = catalog.directory.file(source.getName());
        Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return new ThemeFile(FileUtils.stripExtension(source.getName()), 0, target);
    }

    /**
     * Imports a downloaded theme: an unpacked package, or a css file, which becomes a user theme of
     * its own name that remembers the download it came from.
     */
    public Theme importTheme(File file, long id) throws IOException {
        if (file.isDirectory()) {
            return importFrom(file);
        }
        if (!file.getName().endsWith(EXTENSION)) {
            throw new IOException("No theme found");
        }
        String name = FileUtils.stripExtension(file.getName());
        File target = catalog.directory.file(name + EXTENSION);
        Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return new ThemeFile(name, id, target);
    }

    private static File styleFile(File dir) {
        File[] files = dir.listFiles((folder, name) -> name.endsWith(EXTENSION));
        return files == null || files.length == 0 ? null : files[0];
    }
}

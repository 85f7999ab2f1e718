package blob.catalog;

import blob.css.CssReader;
import blob.css.CssStyles;
import blob.css.CssWriter;
import blob.executors.BackgroundExecutors;
import blob.storage.AppFolder;
import blob.themes.ThemeFile;
import blob.util.Strings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The css themes: those that come with the program, and those the user keeps in the "styles"
 * folder.
 */
public class ThemeCatalog {

    private static final String EXTENSION = ".css";

    public final AppFolder directory;

    public ThemeCatalog(AppFolder storage) {
        this.directory = storage.subFolder("styles");
    }

    /**
     * The themes that come with the program, read from its resources.
     */
    public static List<ThemeFile> getDefaults() {
        List<ThemeFile> themes = new ArrayList<>();
        ThemeFile theme = new ThemeFile("dark", 0, new File("dark" + EXTENSION));
        theme.builtIn = true;
        themes.add(theme);
        return themes;
    }

    public final List<ThemeFile> getUserThemes() {
        List<ThemeFile> themes = getDefaults();
        String[] names = directory.listNames(EXTENSION);
        Arrays.sort(names, String.CASE_INSENSITIVE_ORDER);
        for (String name : names) {
            themes.add(new ThemeFile(name.substring(0, name.length() - EXTENSION.length()), 0, directory.file(name)));
        }
        return themes;
    }

    /**
     * Opens a theme's css: a built-in theme from the program's resources, any other from its file.
     */
    public static InputStream open(ThemeFile theme) throws IOException {
        return theme.isBuiltIn()
                ? BackgroundExecutors.ResourceLoader.open("themes/" + theme.file.getName())
                : new FileInputStream(theme.file);
    }

    public final CssStyles loadStyles(ThemeFile theme) throws IOException {
        try (InputStream in = open(theme)) {
            return new CssReader().parse(in);
        }
    }

    /**
     * Writes a sheet as the theme's file: the sheet's theme rules where it has them (the app's sheet,
     * whose own rules are the layouts' themes, kept with the layouts), else its own rules.
     */
    public final void storeStyles(CssStyles styles, ThemeFile theme) throws IOException {
        CssStyles sheet = styles;
        if (!styles.theme.isEmpty()) {
            sheet = new CssStyles();
            sheet.rules.addAll(styles.theme);
        }
        try (Writer out = new OutputStreamWriter(new FileOutputStream(theme.file), StandardCharsets.UTF_8)) {
            new CssWriter().write(sheet, out);
        }
    }

    public final ThemeFile createTheme(CssStyles styles, String name) throws IOException {
        File file = directory.file(Strings.toFileName(name) + EXTENSION);
        if (file.exists() || getDefaults().get(0).file.getName().equals(file.getName())) {
            throw new IOException("Item which such name does already exist");
        }
        ThemeFile theme = new ThemeFile(name, 0, file);
        storeStyles(styles, theme);
        return theme;
    }

    /**
     * Writes the styles over a user theme; the themes that come with the program are read-only.
     */
    public final void overwriteTheme(CssStyles styles, ThemeFile theme) throws IOException {
        if (theme.isBuiltIn()) {
            throw new IOException("Item is read-only");
        }
        storeStyles(styles, theme);
    }

    public final void export(ThemeFile theme, File target) throws IOException {
        try (InputStream in = open(theme)) {
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    public final void remove(ThemeFile theme) {
        if (!theme.isBuiltIn()) {
            theme.file.delete();
        }
    }
}

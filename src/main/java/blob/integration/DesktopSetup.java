package blob.integration;

import blob.logging.Logger;
import blob.runtime.JarLocation;
import blob.runtime.JavaRuntime;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Registers the program with a Linux desktop: a desktop entry that starts the jar, and the
 * handler of the program's own link scheme.
 */
public final class DesktopSetup {
    private static final String SCHEME = "mixingstation";
    private static final String ENTRY = SCHEME + ".desktop";

    private DesktopSetup() {
    }

    public static File entryFile() {
        return new File(System.getProperty("user.home"), ".local/share/applications/" + ENTRY);
    }

    public static void run() {
        try {
            URI jar = JarLocation.getUri();
            File java = JavaRuntime.findExecutable();
            if (jar == null || java == null || !new File(jar).isFile()) {
                return;
            }
            File entry = entryFile();
            entry.getParentFile().mkdirs();
            Files.writeString(entry.toPath(), "[Desktop Entry]\n"
                    + "Type=Application\n"
                    + "Name=" + new File(jar).getName().replaceFirst("\\.jar$", "") + "\n"
                    + "Exec=\"" + java.getAbsolutePath() + "\" -jar \"" + new File(jar).getAbsolutePath() + "\" %u\n"
                    + "Terminal=false\n"
                    + "MimeType=x-scheme-handler/" + SCHEME + ";\n", StandardCharsets.UTF_8);
            new ProcessBuilder("xdg-mime", "default", ENTRY, "x-scheme-handler/" + SCHEME).start();
        } catch (IOException | URISyntaxException e) {
            Logger.warn("DesktopSetup", "Desktop entry not written: " + e.getMessage());
        }
    }
}

package blob.nativelib;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Loads a native library shipped as a class path resource: the file is copied to a temporary
 * folder and loaded from there, once.
 */
public final class NativeLibraryLoader {
    private final String fileName;
    private final String resourceDir;
    public volatile boolean loaded;

    public NativeLibraryLoader(String fileName, String resourceDir) {
        this.fileName = fileName;
        this.resourceDir = resourceDir;
    }

    public final synchronized void load() throws IOException {
        if (loaded) {
            return;
        }
        try (InputStream in = NativeLibraryLoader.class.getResourceAsStream(resourceDir + fileName)) {
            if (in == null) {
                throw new IOException("Native library not found: " + resourceDir + fileName);
            }
            File dir = Files.createTempDirectory("natives").toFile();
            dir.deleteOnExit();
            File target = new File(dir, fileName);
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            target.deleteOnExit();
            try {
                System.load(target.getAbsolutePath());
            } catch (UnsatisfiedLinkError e) {
                throw new IOException("Could not load " + fileName + ": " + e.getMessage(), e);
            }
        }
        loaded = true;
    }
}

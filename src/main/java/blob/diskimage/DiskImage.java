package blob.diskimage;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Mounts macOS disk images with hdiutil.
 */
public final class DiskImage {
    private DiskImage() {
    }

    public static void mount(File image) throws IOException {
        Process process = new ProcessBuilder("hdiutil", "attach", "-nobrowse", image.getAbsolutePath())
            .redirectErrorStream(true)
            .start();
        try {
            process.getInputStream().readAllBytes();
            if (process.waitFor() != 0) {
                throw new IOException("Could not mount " + image.getAbsolutePath());
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
    }

    /**
     * Returns the folder the image is mounted on, or null when it is not mounted.
     */
    public static File findVolume(File image) throws IOException {
        Process process = new ProcessBuilder("hdiutil", "info").redirectErrorStream(true).start();
        String imagePath = image.getAbsolutePath();
        File volume = null;
        boolean inImage = false;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("image-path")) {
                    inImage = line.substring(line.indexOf(':') + 1).trim().equals(imagePath);
                } else if (inImage && volume == null) {
                    int at = line.indexOf("/Volumes/");
                    if (at >= 0) {
                        volume = new File(line.substring(at).trim());
                    }
                }
            }
        }
        return volume;
    }
}

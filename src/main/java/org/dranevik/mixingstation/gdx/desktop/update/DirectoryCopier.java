/*
 * Recursively copies a folder's contents into an existing target folder. Files overwrite
 * same-named files and keep their attributes, and subfolders are created as needed and then filled
 * by recursion.
 */
package org.dranevik.mixingstation.gdx.desktop.update;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class DirectoryCopier {

    public static void copyDirectory(final File source, final File target) throws IOException {
        final File[] files = source.listFiles();
        // listFiles returns null when the source is not a readable folder, and that case becomes
        // an IOException.
        if (files == null) {
            throw new IOException("Could not list files in " + source.getAbsolutePath());
        }

        for (final File child : files) {
            if (child.isFile()) {
                final File targetFile = new File(target, child.getName());
                // The target folder must already exist; the caller or the recursion creates it
                // first.
                Files.copy(child.toPath(), targetFile.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
            } else if (child.isDirectory()) {
                final File targetChild = new File(target, child.getName());
                // An existing subfolder is reused, so its contents are merged rather than
                // replaced.
                if (!targetChild.exists()) {
                    if (!targetChild.mkdirs()) {
                        throw new IOException("Could not create folder: " + targetChild.getAbsolutePath());
                    }
                }
                copyDirectory(child, targetChild);
            }
        }
    }

}

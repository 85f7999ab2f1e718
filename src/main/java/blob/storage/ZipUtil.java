package blob.storage;

import blob.util.Pair;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public final class ZipUtil {
    public static void zipToFile(File folder, File destFile, ExtraFiles addFiles, EntryFilter filterListener) throws IOException {
        FileOutputStream fos = new FileOutputStream(destFile);
        // The file stream is closed when the zip stream closes, inside zipTo.
        ZipUtil.zipTo(folder, fos, addFiles, filterListener);
    }

    public static void zipTo(File folder, OutputStream stream, ExtraFiles addFiles, EntryFilter allowed) throws IOException {
        try (ZipOutputStream zos = new ZipOutputStream(stream)) {
            List<Pair<File, String>> entries = new ArrayList<Pair<File, String>>();
            if (folder != null) {
                if (folder.isFile()) {
                    // A single file is stored under its bare name.
                    entries.add(new Pair<File, String>(folder, folder.getName()));
                } else {
                    // The trailing separator makes entry names relative, with no leading slash.
                    // For example, base "/d/" and file "/d/x/y" give "x/y".
                    ZipUtil.collectFiles(folder.getAbsolutePath() + File.separator, folder, entries);
                }
            }
            for (Pair<File, String> entry : entries) {
                // The filter sees the entry name before backslashes are turned into forward
                // slashes.
                if (allowed != null && !allowed.accept(entry.second)) continue;
                // Zip entry names use forward slashes, whatever the platform separator.
                ZipEntry ze = new ZipEntry(entry.second.replace('\\', '/'));
                ze.setTime(entry.first.lastModified());
                try {
                    // A ZipException here, for example from a duplicate name, only skips that
                    // entry.
                    zos.putNextEntry(ze);
                }
                catch (ZipException e) {
                    // Entries the archive does not accept are skipped
                    continue;
                }
                FileInputStream fis = new FileInputStream(entry.first);
                byte[] buffer = new byte[1024];
                int len;
                while ((len = fis.read(buffer)) > 0) {
                    zos.write(buffer, 0, len);
                }
                // If reading throws, this close is never reached and the file stream stays open.
                fis.close();
            }
            if (addFiles != null) {
                addFiles.addFiles(zos);
            }
        }
    }

    public static void unzip(InputStream is, File toDir) throws IOException {
        String dirName = toDir.getCanonicalPath();
        try (ZipInputStream zis = new ZipInputStream(is);){
            ZipEntry ze = zis.getNextEntry();
            do {
                if (ze == null) return;
                String name = ze.getName().replace('\\', '/');
                File file = new File(dirName, name);
                // Entries that would end up outside the target folder are skipped
                if (!file.getCanonicalPath().startsWith(dirName + File.separator)) {
                    ze = zis.getNextEntry();
                    continue;
                }
                File parent = file.getParentFile();
                // Parent folders are created even when the archive has no directory entries.
                if (!parent.exists() && !parent.mkdirs()) {
                    throw new IOException("Could not create dir structure: " + parent.getAbsolutePath());
                }
                if (!name.endsWith("/")) {
                    try (FileOutputStream fos = new FileOutputStream(file)){
                        byte[] buffer = new byte[1024];
                        int len;
                        // zis.read returns -1 at the end of the current entry, so each file gets
                        // only its own bytes.
                        while ((len = zis.read(buffer)) > 0) {
                            fos.write(buffer, 0, len);
                        }
                    }
                    file.setLastModified(ze.getTime());
                } else if (!file.mkdirs() && !file.isDirectory()) {
                    throw new IOException("Could not create dir: " + file.getAbsolutePath());
                }
                ze = zis.getNextEntry();
            } while (true);
        }
    }

    private static void collectFiles(String basePath, File file, List<Pair<File, String>> list) {
        if (file.isFile()) {
            list.add(ZipUtil.entryFor(basePath, file));
            return;
        }
        if (!file.isDirectory()) return;
        String[] children = file.list();
        // list returns null on an I/O error or denied access, and such a folder is skipped without
        // an error.
        if (children == null) return;
        for (String child : children) {
            ZipUtil.collectFiles(basePath, new File(file, child), list);
        }
    }

    private static Pair<File, String> entryFor(String basePath, File file) {
        return new Pair<File, String>(file, file.getPath().substring(basePath.length()));
    }

    public static interface EntryFilter {
        public boolean accept(String entryName);
    }

    public static interface ExtraFiles {
        public void addFiles(ZipOutputStream zos) throws IOException;
    }
}

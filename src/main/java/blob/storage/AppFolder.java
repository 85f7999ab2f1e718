package blob.storage;

import blob.util.MenuHost;
import blob.config.ApplicationContext;
import blob.config.ConfigFileWriter;
import blob.config.ConfigList;
import blob.device.BaseDevice;
import blob.af.FileAction;
import blob.af.FileUtils;
import org.w3c.dom.Document;
import blob.markup.DocumentReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class AppFolder {
    public static String reconnectSuffix = "_reconnect";
    public final File dir;

    public static AppFolder placeholder() {
        return new AppFolder(new File("\u0000"));
    }

    public AppFolder(String path) throws StorageException {
        if (path == null) {
            throw new StorageException("Storage not ready");
        }
        File path2 = new File(path);
        try {
            path2 = path2.getCanonicalFile();
        }
        catch (IOException ignored) {}
        this.dir = path2;
        if (!path2.exists() && !path2.mkdir() || path2.exists() && !path2.isDirectory()) {
            throw new StorageException("Could not create app folder: " + path2.getAbsolutePath());
        }
    }

    public AppFolder(File folder) {
        this.dir = folder;
    }

    public final boolean isReady() {
        return this.dir.exists() && this.dir.isDirectory();
    }

    public final String[] listNames(String ext) {
        return FileUtils.listFilesWithSuffix(this.dir, ext);
    }

    public final List<File> subFolders() {
        File[] files = this.dir.listFiles();
        ArrayList<File> ar = new ArrayList<File>();
        if (files == null) {
            return ar;
        }
        for (File f : files) {
            if (!f.isDirectory()) continue;
            ar.add(f);
        }
        return ar;
    }

    public final File file(String name) {
        return new File(this.dir, name);
    }

    public final AppFolder folderFor(BaseDevice device) {
        return this.subFolder(device.getId());
    }

    public final AppFolder subFolder(String name) {
        try {
            File f = new File(this.dir, name);
            if (f.exists()) {
                if (!f.isDirectory()) throw new IOException("Folder name used by: " + name);
                return new AppFolder(f);
            }
            if (!f.mkdirs()) throw new IOException("Could not create folder: " + name + " in " + this.dir.getAbsolutePath());
            return new AppFolder(f);
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static InputStream openStream(String path) throws IOException {
        URL url;
        File f = new File(path);
        if (f.exists()) {
            return new FileInputStream(f);
        }
        String p = "/" + f.getPath().replace('\\', '/');
        if ((url = AppFolder.class.getResource(p)) == null) throw new FileNotFoundException(path);
        InputStream stream = url.openStream();
        if (stream == null) throw new FileNotFoundException(path);
        return stream;
    }

    // Reads settings directly, or converts the older format into a .json file next to it
    public static ApplicationContext loadSettings(File file, String fullExt, MenuHost.MenuOwner<ApplicationContext> onCreate) throws IOException {
        if (file.exists() && !file.getName().endsWith(fullExt)) {
            return new ConfigFileWriter().read(file);
        }
        File jsonFile = new File(file.getParentFile(), FileUtils.stripExtension(file.getName()) + fullExt);
        if (!jsonFile.exists()) throw new FileNotFoundException("File does not exist: " + file.getName());
        Document root = DocumentReader.read(file);
        jsonFile = new File(file.getParentFile(), FileUtils.stripExtension(file.getName()) + ".json");
        ApplicationContext ctx = ConfigFileWriter.convert(root);
        onCreate.exec(ctx);
        new ConfigFileWriter().write(ctx, jsonFile);
        return ctx;
    }

    public static void stringifyKeys(ApplicationContext ctx, String ... names) {
        List<String> keys = Arrays.asList(names);
        for (Map.Entry<String, ConfigList> entry : ctx.entries.entrySet()) {
            ConfigList list = entry.getValue();
            if (keys.contains(entry.getKey())) {
                ConfigList cl = new ConfigList();
                for (Object o : list.items) {
                    cl.add(o.toString());
                }
                entry.setValue(cl);
                continue;
            }
            for (Object o : list.items) {
                if (!(o instanceof ApplicationContext)) continue;
                AppFolder.stringifyKeys((ApplicationContext)o, names);
            }
        }
    }

    // Writes to a .tmp file first and keeps a .bak of the old file until the rename succeeded
    public final void atomicSave(String name, FileAction action) {
        try {
            File dstTmp;
            File tmpFile = new File(this.dir, name + ".tmp");
            if (!tmpFile.exists() && !tmpFile.createNewFile()) {
                throw new IOException("Could not create tmp file: " + tmpFile.getName());
            }
            action.exec(tmpFile);
            File oldFile = new File(this.dir, name);
            if ((dstTmp = new File(this.dir, name + ".bak")).exists() && !dstTmp.delete()) {
                throw new IOException("Could not delete " + dstTmp.getName());
            }
            if (oldFile.exists() && !oldFile.renameTo(dstTmp)) {
                throw new IOException("Could not backup existing settings: " + oldFile.getName() + ", " + dstTmp.getName());
            }
            if (tmpFile.renameTo(oldFile)) {
                if (!dstTmp.exists()) return;
                dstTmp.delete();
                return;
            }
            if (dstTmp.renameTo(oldFile)) {
                throw new IOException("Atomic save failed: " + tmpFile.getName() + ", " + oldFile.getName());
            }
            throw new IOException("Atomic save failed, also could not restore backup!");
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

package blob.preset;

import java.io.File;

/**
 * A preset stored in the app's storage: the type it is for, its name and the file that holds it.
 */
public final class Preset {
    public final String typeName;
    public final File file;
    private final String name;

    public Preset(String typeName, String name, File file) {
        this.typeName = typeName;
        this.name = name;
        this.file = file;
    }

    public String getName() {
        return name;
    }
}

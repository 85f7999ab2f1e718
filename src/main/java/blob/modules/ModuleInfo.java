package blob.modules;

/**
 * Names one module of the app or of a console view: its number, its title and, where it has
 * one, its key.
 */
public final class ModuleInfo {
    public final int id;
    public final String name;
    public final String key;

    public ModuleInfo(int id, String name) {
        this(id, name, null);
    }

    public ModuleInfo(int id, String name, String key) {
        this.id = id;
        this.name = name;
        this.key = key;
    }
}

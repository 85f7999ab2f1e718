package blob.scopes;

/**
 * One layer of the stored settings: its id, its title, whether it is left out of the default
 * scope, and the files that hold it.
 */
public final class ScopeLayer {
    public final int id;
    public final String title;
    public final boolean optional;
    private final String[] fileNames;

    public ScopeLayer(int id, String title, boolean optional, String... fileNames) {
        this.id = id;
        this.title = title;
        this.optional = optional;
        this.fileNames = fileNames;
    }

    public String[] fileNames() {
        return fileNames.clone();
    }
}

package blob.preset;

/**
 * A node of the preset tree.
 */
public abstract class PresetModule {
    protected final PresetModule parent;

    protected PresetModule(PresetModule parent) {
        this.parent = parent;
    }
}

package blob.qp;

/**
 * A plug-in model that a console may offer: its key, its id on the console, its display name and
 * the product id that unlocks it.
 */
public final class ModelEntry {
    public final String key;
    public final int id;
    public final String name;
    public final String productId;

    public ModelEntry(String key, int id, String name, String productId) {
        this.key = key;
        this.id = id;
        this.name = name;
        this.productId = productId;
    }

    /**
     * Whether the model is an equalizer: its key is of the fateq family.
     */
    public boolean isEqualizer() {
        return key.contains(".fateq.");
    }

    /**
     * Whether the model is a compressor: its key is of the fatcomp family.
     */
    public boolean isCompressor() {
        return key.contains(".fatcomp.");
    }
}

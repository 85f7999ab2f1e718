package blob.pack;

/**
 * A product that a licence can unlock, known by its product id.
 */
public abstract class Pack {
    public final String id;

    protected Pack(String id) {
        this.id = id;
    }

    public abstract String getName();

    public boolean matchesId(String productId) {
        return id.equals(productId);
    }

    public boolean containsModel(int modelId) {
        return false;
    }

    /**
     * Whether a licence of this pack is valid for the given app.
     */
    public boolean isCompatible(String app) {
        return false;
    }

    @Override
    public String toString() {
        return getName();
    }
}

package blob.pack;

/**
 * A licence that covers every console model, issued for one app.
 */
public final class BundlePack extends Pack {
    private final String title;
    public final String app;
    public final String description;

    public BundlePack(String title, String id, String app, String description) {
        super(id);
        this.title = title;
        this.app = app;
        this.description = description;
    }

    @Override
    public final String getName() {
        return title;
    }

    @Override
    public final boolean containsModel(int modelId) {
        return true;
    }

    @Override
    public final boolean isCompatible(String app) {
        return this.app.equals(app);
    }
}

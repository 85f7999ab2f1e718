package blob.model;

/**
 * Reads values of one {@link ConsoleModel} by fixed ids.
 */
public class ModelAccessor {
    protected final ConsoleModel model;

    public ModelAccessor(ConsoleModel model) {
        this.model = model;
    }

    /**
     * The model the values are read from.
     */
    public ConsoleModel getModel() {
        return model;
    }

    /**
     * The model's value under the id as a string, or null.
     */
    protected final String stringAt(int id) {
        return model.getString(id);
    }
}

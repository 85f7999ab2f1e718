package blob.settings;

/**
 * What an unpacked settings package holds: the name its settings are imported under and the id of
 * the console model they were saved from.
 */
public final class ImportResult {
    public final String name;
    public final int modelId;

    public ImportResult(String name, int modelId) {
        this.name = name;
        this.modelId = modelId;
    }
}

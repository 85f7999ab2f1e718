package blob.preset;

/**
 * The outcome of a preset download import: the type of preset stored and what was stored.
 */
public final class PresetResult {
    public final String name;
    public final Preset preset;

    public PresetResult(String name, Preset preset) {
        this.name = name;
        this.preset = preset;
    }

    public String getSummary() {
        return preset.getName();
    }
}

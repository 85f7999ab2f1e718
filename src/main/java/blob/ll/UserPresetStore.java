package blob.ll;

import java.io.File;

/**
 * The FX presets that the user saved to a folder: saving, overwriting and deleting them.
 */
public interface UserPresetStore extends PresetStore
{
    File getFolder();

    void save(int rackIndex, int category, String name);

    void overwrite(Preset preset, int rackIndex);

    void delete(Preset preset);
}

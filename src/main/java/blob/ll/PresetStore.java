package blob.ll;

import java.io.IOException;
import java.util.List;

/**
 * The FX presets of a device, by category, and loading one of them into a rack.
 */
public interface PresetStore
{
    int getCategory();

    List<? extends Preset> getPresets(int category);

    void load(Preset preset, int rackIndex) throws IOException;
}

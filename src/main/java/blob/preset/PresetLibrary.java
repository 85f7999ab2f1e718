package blob.preset;

import blob.app.App;
import blob.library.Preset;

import java.util.ArrayList;
import java.util.List;

/**
 * The console's library of factory channel presets, as the console reported them, and the mixer
 * they are loaded on.
 */
public final class PresetLibrary {
    public final App.MixerParts mixer;
    public final List<Preset> presets = new ArrayList<>();

    public PresetLibrary(App.MixerParts mixer) {
        this.mixer = mixer;
    }
}

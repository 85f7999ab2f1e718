package blob.mixer;

import blob.console.Console;
import blob.effect.EffectBase;
import blob.offline.PresetSlot;
import blob.offline.PresetSource;

/**
 * The controller of a console whose presets are listed and recalled locally while it is offline.
 */
public abstract class MixerConsole extends Console {
    public PresetSource<? extends PresetSlot> presets;

    public MixerConsole(EffectBase context) {
        super(context);
    }
}

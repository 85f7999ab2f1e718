package blob.presetdata;

import blob.library.PresetEntry;
import blob.slots.Indexed;

/**
 * Effect preset held by the mixer: its slot index, the effect type it recalls and its name.
 */
public class FxPreset implements Indexed, PresetEntry {
    public int index;
    public int effectType;
    public String name;

    public FxPreset() {
        this(0, 0, "");
    }

    public FxPreset(final int index, final int effectType, final String name) {
        this.index = index;
        this.effectType = effectType;
        this.name = name;
    }

    public final void copyFrom(final FxPreset preset) {
        this.index = preset.index;
        this.effectType = preset.effectType;
        this.name = preset.name;
    }

    @Override
    public final int index() {
        return this.index;
    }

    @Override
    public final int getIndex() {
        return this.index;
    }

    @Override
    public final int getType() {
        return this.effectType;
    }

    @Override
    public final String toString() {
        return this.name;
    }
}

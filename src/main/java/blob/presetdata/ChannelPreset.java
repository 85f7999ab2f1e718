package blob.presetdata;

import blob.library.PresetEntry;
import blob.slots.Indexed;

/**
 * Channel preset held by the mixer: its slot index, its preset type and its name.
 */
public class ChannelPreset implements Indexed, PresetEntry {
    public int index;
    public int type;
    public String name;

    public ChannelPreset() {
        this(0, 0, "");
    }

    public ChannelPreset(final int index, final int type, final String name) {
        this.index = index;
        this.type = type;
        this.name = name;
    }

    public final void copyFrom(final ChannelPreset preset) {
        this.index = preset.index;
        this.type = preset.type;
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
        return this.type;
    }

    @Override
    public final String toString() {
        return this.name;
    }
}

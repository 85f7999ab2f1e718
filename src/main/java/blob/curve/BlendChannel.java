/*
 * Combines two channel entries into one. Level arrays from both entries are summed element by
 * element, single-point levels are averaged, and the first entry alone answers every property, tag
 * and name query. During fillLevels a scratch buffer owned by this object holds the first entry's
 * levels so they can be added onto the caller's array.
 */
package blob.curve;

import blob.channel.ChannelEntry;
import blob.channel.ChannelHost;
import blob.entries.Scales;
import blob.mixing.LevelMixer;
import blob.model2.ValueModel;
import blob.tree4.ControlBase;
import blob.tree4.ValueListener;

final class BlendChannel extends ControlBase implements ChannelEntry {
    private final ChannelEntry first;
    private final ChannelEntry second;
    private final int size;
    /**
     * Allocated on the first fillLevels call with the caller's array length, then reused, so its
     * contents are overwritten on each call.
     */
    private float[] buffer;

    /**
     * Both arguments are stored as ChannelEntry, so BandBase must implement that interface; size
     * is returned unchanged by getSize.
     */
    BlendChannel(BandBase first, BandBase second, int size) {
        this.first = first;
        this.second = second;
        this.size = size;
    }

    /**
     * Does nothing: listeners are neither stored nor forwarded to either entry.
     */
    @Override
    public final void addListener(ValueListener valueListener, String str) {
    }

    @Override
    public final int getSize() {
        return this.size;
    }

    @Override
    public final ChannelHost getHost() {
        return this.first.getHost();
    }

    @Override
    public final boolean fillLevels(LevelMixer mixer, float[] levels, ChannelEntry channelController, int index, boolean flag) {
        if (this.buffer == null) {
            this.buffer = new float[levels.length];
        }
        // The first entry writes into the scratch buffer and the second writes straight into
        // levels; the loop then adds the buffer in, so values 2 and 3 at one index give 5.
        this.first.fillLevels(mixer, this.buffer, this.first, index, flag);
        this.second.fillLevels(mixer, levels, this.second, index, flag);
        for (int i3 = 0; i3 < this.buffer.length; i3++) {
            levels[i3] = levels[i3] + this.buffer[i3];
        }
        // A null enabled model counts as enabled; otherwise the first entry's flag alone decides
        // the result, whatever the second entry reports.
        ValueModel<Boolean> enabled = this.first.getEnabled();
        return enabled == null || enabled.getValue().booleanValue();
    }

    @Override
    public final float levelAt(Scales sample, ChannelEntry channelController, int index) {
        float level1 = this.first.levelAt(sample, this.first, index);
        // Midpoint between the two channels
        return level1 + ((this.second.levelAt(sample, this.second, index) - level1) * 0.5f);
    }

    @Override
    public final float baseLevelAt(Scales sample, ChannelEntry channelController, int index) {
        return this.first.baseLevelAt(sample, this.first, index);
    }

    @Override
    public final ValueModel<Boolean> getEnabled() {
        return this.first.getEnabled();
    }

    @Override
    public final ValueModel<Float> getLevel() {
        return this.first.getLevel();
    }

    @Override
    public final ValueModel<Float> getGain() {
        return this.first.getGain();
    }

    @Override
    public final ValueModel<Float> getOffset() {
        return this.first.getOffset();
    }

    @Override
    public final String getName() {
        return this.first.getName();
    }

    @Override
    public final String getLabel() {
        return this.first.getLabel();
    }

    @Override
    public final void setTag(Object obj) {
        this.first.setTag(obj);
    }

    @Override
    public final void applyTag(ChannelEntry channelController, int index, Object obj) {
        this.first.applyTag(this.first, index, obj);
    }

    @Override
    public final int getIndex() {
        return this.first.getIndex();
    }
}

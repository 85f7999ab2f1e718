/*
 * Holds the channel preset list and merges incoming presets into it by index. In demo mode the
 * constructor adds one placeholder entry. replace and updateChannel repeat the same merge steps,
 * and sendChannelCommand addresses a preset slot through a dsp command.
 */
package blob.presets4;

import blob.mixer20.ChannelController;
import blob.commands.CommandTarget;
import blob.meta.StateKey;
import blob.presetdata.ChannelPreset;
import blob.session.RoutingSession;
import blob.slots.Indexed;
import blob.slots.Slotted;
import blob.text.PathText;

import java.util.ArrayList;
import java.util.List;

@StateKey(name = "chPrs")
public class ChannelPresetManager implements Slotted {
    /**
     * 70 is only the initial capacity; the list starts empty apart from the demo entry.
     */
    public final List<ChannelPreset> channels = new ArrayList<ChannelPreset>(70);
    public final ChannelController<?> context;
    private static final String TAG = "ChPresetManager";

    public ChannelPresetManager(final RoutingSession context) {
        this.context = context;
        // Demo mode gets a placeholder entry
        if (context.isDemo()) {
            this.channels.add(new ChannelPreset(0, 3, "Dummy Channel"));
        }
    }

    private void sendChannelCommand(final int presetId, final int slot) {
        final CommandTarget command = new CommandTarget();
        // The path fields are 17, 7, presetId, 0 and slot, so preset 3 into slot 1 gives
        // format(17, 7, 3, 0, 1).
        command.path = PathText.format(17, 7, presetId, 0, slot);
        this.context.getRenderContext().dispatch("dsp", command);
    }

    private int getCount() {
        return this.channels.size();
    }

    private ChannelPreset updateChannel(final ChannelPreset channel) {
        // After Slotted.place, an in-range index copies the incoming data into the existing
        // object, stores it back at existing.index and returns it, so callers keep the same
        // instance; an index below 0 or at or past size returns null.
        Slotted.place(channel, this, this.channels);
        if (channel.index >= 0 && channel.index < this.channels.size()) {
            final ChannelPreset existing = this.channels.get(channel.index);
            existing.copyFrom(channel);
            this.channels.set(existing.index, existing);
            return existing;
        }
        return null;
    }

    private static ChannelPreset createChannel() {
        return new ChannelPreset();
    }

    @Override
    public final Indexed create() {
        return new ChannelPreset();
    }

    @Override
    public final Indexed replace(final Indexed item) {
        final ChannelPreset slot = (ChannelPreset) item;
        // Same merge as updateChannel: an out-of-range index returns null instead of an entry.
        Slotted.place(slot, this, this.channels);
        if (slot.index >= 0 && slot.index < this.channels.size()) {
            final ChannelPreset existing = this.channels.get(slot.index);
            existing.copyFrom(slot);
            this.channels.set(existing.index, existing);
            return existing;
        }
        return null;
    }
}

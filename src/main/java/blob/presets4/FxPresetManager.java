/*
 * Keeps the list of effect presets and recalls them onto an effect port. In demo mode the
 * constructor seeds eleven presets, each with a list index and an effect type. recall then updates
 * the port's effect model locally from that type; outside demo mode it sends a dsp command to the
 * device. replace and updatePreset merge an incoming preset into the entry already at its index.
 */
package blob.presets4;

import blob.mixer20.ChannelController;
import blob.collections.ObservableList;
import blob.commands.CommandTarget;
import blob.device.DeviceTable;
import blob.library.PresetEntry;
import blob.library.PresetStore;
import blob.meta.StateKey;
import blob.presetdata.FxPreset;
import blob.session.RoutingSession;
import blob.slots.Indexed;
import blob.slots.Slotted;
import blob.text.PathText;

@StateKey(name = "fxPrs")
public class FxPresetManager implements Slotted, PresetStore {
    public final ObservableList<FxPreset> presets = new ObservableList<FxPreset>(70);
    private final ChannelController<?> host;
    private final DeviceTable<?> paramSource;
    private static final String TAG = "FXPresetManager";

    public FxPresetManager(final RoutingSession host, final DeviceTable source) {
        this.host = host;
        this.paramSource = source;
        if (host.isDemo()) {
            this.presets.add(new FxPreset(0, 3, "SMR Hall"));
            this.presets.add(new FxPreset(1, 4, "SMR Emt250"));
            this.presets.add(new FxPreset(2, 2, "SMR Classic"));
            this.presets.add(new FxPreset(3, 5, "SMR Room"));
            this.presets.add(new FxPreset(4, 9, "ADT Doubler"));
            this.presets.add(new FxPreset(5, 10, "Delay Two Tap"));
            this.presets.add(new FxPreset(6, 8, "Chorus"));
            this.presets.add(new FxPreset(7, 7, "Flanger"));
            this.presets.add(new FxPreset(8, 16, "Phaser"));
            this.presets.add(new FxPreset(9, 12, "Symph Chorus"));
            this.presets.add(new FxPreset(10, 14, "Gated Reverb"));
        }
    }

    /**
     * Recalls the first preset whose effectType equals unit and stops there; if none matches,
     * nothing happens. For example, unit 8 matches "Chorus" at index 6, so in demo mode the
     * fxModel of block port is updated with type 8.
     */
    private void recallType(final int port, final int unit) {
        for (final FxPreset preset : this.presets) {
            if (preset.effectType == unit) {
                recall(preset, port);
                return;
            }
        }
    }

    private int getCount() {
        return this.presets.size();
    }

    private FxPreset updatePreset(final FxPreset preset) {
        // An in-range index copies the data into the existing instance, stores it back at its
        // index and returns it; an out-of-range index returns null.
        Slotted.place(preset, this, this.presets);
        if (preset.index >= 0 && preset.index < this.presets.size()) {
            final FxPreset existing = this.presets.get(preset.index);
            existing.copyFrom(preset);
            this.presets.set(existing.index, existing);
            return existing;
        }
        return null;
    }

    private static FxPreset createPreset() {
        return new FxPreset();
    }

    @Override
    public final int getKind() {
        return 0;
    }

    @Override
    public final void recall(final PresetEntry preset, final int port) {
        // The entry's index serves both as the list position in demo mode and as the last path
        // field sent to the device, so list position must equal preset index, as it does in the
        // seeded demo list.
        final int packetNum = preset.getIndex();
        if (this.host.isDemo()) {
            // Demo mode: switch the effect type locally instead of messaging the device
            final int pid = this.presets.get(packetNum).effectType;
            this.paramSource.blocks[port].fxModel.update(pid, null);
        } else {
            final CommandTarget command = new CommandTarget();
            // For preset 6 on port 2 this is format(17, 9, 2, 0, 6).
            command.path = PathText.format(17, 9, port, 0, packetNum);
            this.host.getRenderContext().dispatch("dsp", command);
        }
    }

    @Override
    public final Iterable<? extends PresetEntry> getEntries(final int storeId) {
        // storeId is ignored, and the live list itself is returned.
        return this.presets;
    }

    @Override
    public final Indexed create() {
        return new FxPreset();
    }

    @Override
    public final Indexed replace(final Indexed item) {
        final FxPreset preset = (FxPreset) item;
        // Same merge as updatePreset, returning the existing instance or null.
        Slotted.place(preset, this, this.presets);
        if (preset.index >= 0 && preset.index < this.presets.size()) {
            final FxPreset existing = this.presets.get(preset.index);
            existing.copyFrom(preset);
            this.presets.set(existing.index, existing);
            return existing;
        }
        return null;
    }
}

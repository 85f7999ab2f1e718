/*
 * Drives user presets on the device through two kinds of message: dsp commands built by sendDsp,
 * and sPrs SavePresetMessage dispatches that store names. Overwrite, delete, recall and sendToSlot
 * differ only in the operation number that sendDsp puts in the path. The local presets list is
 * merged through replace and updatePreset. recall acts only on entries whose type matches this
 * store's kind, 6.
 */
package blob.presets4;

import blob.mixer20.ChannelController;
import blob.collections.ObservableList;
import blob.commands.CommandTarget;
import blob.library.PresetEntry;
import blob.library.PresetStore;
import blob.messages.SavePresetMessage;
import blob.meta.StateKey;
import blob.presetdata.UserPreset;
import blob.session.RoutingSession;
import blob.slots.Indexed;
import blob.slots.Slotted;
import blob.text.PathText;

@StateKey(name = "usrPrs")
public class PresetManager implements Slotted, PresetStore {
    public final ObservableList<UserPreset> presets = new ObservableList<UserPreset>(128);
    public final ChannelController<?> host;
    private static final String TAG = "PresetManager";

    public PresetManager(final RoutingSession host) {
        this.host = host;
    }

    private int getCount() {
        return this.presets.size();
    }

    /**
     * Unlike the other preset managers, the existing entry here is updated in place and is not set
     * back into the list.
     */
    private UserPreset updatePreset(final UserPreset preset) {
        Slotted.place(preset, this, this.presets);
        if (preset.index >= 0 && preset.index < this.presets.size()) {
            final UserPreset existing = this.presets.get(preset.index);
            existing.copyFrom(preset);
            return existing;
        }
        return null;
    }

    private static UserPreset createPreset() {
        return new UserPreset();
    }

    private void sendToSlot(final int value, final int slot) {
        // Operation 8, with value in the value field and slot as the last path field.
        this.sendDsp(slot, (byte) 8, value);
    }

    private void sendPresetName(final int index, final String name) {
        final SavePresetMessage value = new SavePresetMessage();
        value.type = 5;
        value.name = name;
        value.index = index;
        this.host.getRenderContext().dispatch("sPrs", value);
    }

    @Override
    public final void overwrite(final PresetEntry regBank, final int index) {
        // Operation 12 on the entry's own index; the index parameter is not read.
        this.sendDsp(regBank.getIndex(), (byte) 12, 0);
    }

    private void overwrite(final int index) {
        this.sendDsp(index, (byte) 12, 0);
    }

    @Override
    public final void delete(final PresetEntry bank) {
        // Operation 13 on the entry's own index.
        this.sendDsp(bank.getIndex(), (byte) 13, 0);
    }

    private void delete(final int index) {
        this.sendDsp(index, (byte) 13, 0);
    }

    /**
     * Builds path 17/nop/value/0/index and dispatches it as dsp; for example, recalling entry 3
     * with index 2 gives format(17, 10, 2, 0, 3).
     */
    public final void sendDsp(final int index, final byte nop, final int value) {
        final CommandTarget command = new CommandTarget();
        command.path = PathText.format(17, nop, value, 0, index);
        this.host.getRenderContext().dispatch("dsp", command);
    }

    @Override
    public final ObservableList<PresetEntry> getAll() {
        // The double cast views the same list as PresetEntry elements, without copying it.
        return (ObservableList<PresetEntry>) (ObservableList) this.presets;
    }

    @Override
    public final int getKind() {
        return 6;
    }

    @Override
    public final Iterable<? extends PresetEntry> getEntries(final int storeId) {
        // storeId is ignored, and the result is always null, unlike getAll.
        return null;
    }

    @Override
    public final void store(final int index, final int ordinal, final String value) {
        final SavePresetMessage sPrs = new SavePresetMessage();
        // ordinal becomes the message type, while sendPresetName always uses 5.
        sPrs.type = ordinal;
        sPrs.name = value;
        sPrs.index = index;
        this.host.getRenderContext().dispatch("sPrs", sPrs);
    }

    @Override
    public final void recall(final PresetEntry regBank, final int index) {
        // Only type 6, the value getKind returns, is recalled, and other entries are ignored.
        // index is narrowed to a byte, so 200 becomes -56 in the path.
        if (regBank.getType() == 6) {
            this.sendDsp(regBank.getIndex(), (byte) 10, (byte) index);
        }
    }

    @Override
    public final Indexed create() {
        return new UserPreset();
    }

    @Override
    public final Indexed replace(final Indexed item) {
        final UserPreset preset = (UserPreset) item;
        // Same in-place merge as updatePreset, with no set back into the list.
        Slotted.place(preset, this, this.presets);
        if (preset.index >= 0 && preset.index < this.presets.size()) {
            final UserPreset existing = this.presets.get(preset.index);
            existing.copyFrom(preset);
            return existing;
        }
        return null;
    }
}

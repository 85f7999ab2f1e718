/*
 * Manages a fixed bank of 100 scene slots and sends scene commands to the device. The constructor
 * binds the selected scene and the mode to device paths and fills slots with PresetSlot entries
 * numbered 0 to 99. load, delete and recallScene each dispatch a dsp command with path
 * 15/op/0/0/index, using op 7, 8 and 6 in turn. save sends an sScn SaveSceneMessage, and a recall
 * comes first when the slot is bypassed.
 */
package blob.presets4;

import blob.mixer20.ChannelController;
import blob.collections.ObservableList;
import blob.commands.CommandTarget;
import blob.layout.SceneLayout;
import blob.messages.SaveSceneMessage;
import blob.handler2.HandlerRegistry;
import blob.scenes.AbstractSceneBank;
import blob.scenes.SceneEntry;
import blob.scenes.SceneStore;
import blob.session.RoutingSession;
import blob.text.PathText;
import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.routing13.RoutingLayout;

public final class SceneBank extends AbstractSceneBank implements SceneStore {
    public final ObservableList<PresetSlot> slots = new ObservableList<PresetSlot>(100);
    public final ValueModel<Integer> selected;
    /**
     * The scene the console last reported as recalled.
     */
    public final ValueModel<Integer> current = ParamFactory.create(0);
    public final ValueModel<Integer> mode;
    private final ChannelController<?> host;
    private final SceneLayout sceneSource;

    public SceneBank(final HandlerRegistry handlers, final RoutingSession host) {
        this.host = host;
        this.selected = host.bindingFactory.bind("15/13/0/0", 0);
        this.mode = host.bindingFactory.bind("15/12/0/0", 0);
        handlers.onRemoved(this.mode);
        handlers.onRemoved(this.selected);
        // The slots are filled once in order, so index i sits at list position i, which save and
        // get depend on when they look up slots.get(index).
        for (int i = 0; i < 100; ++i) {
            this.slots.add(new PresetSlot(i));
        }
        this.sceneSource = new SceneLayout(host);
    }

    @Override
    public final <T extends SceneStore> T getBank(final int storeId) {
        // storeId is ignored: every request returns this bank, cast without a check to the
        // caller's type.
        return (T) this;
    }

    @Override
    public final void save(final int index, final String name) {
        // In demo mode, save sends nothing at all.
        if (this.host.isDemo()) {
            return;
        }
        final PresetSlot preset = this.slots.get(index);
        // For a bypassed slot the recall (op 6) goes out first. If preset.name equals name, the
        // method ends after that recall; otherwise the save message follows.
        if (preset.bypassed) {
            if (preset.name.equals(name)) {
                recallScene(index);
                return;
            }
            recallScene(index);
        }
        final SaveSceneMessage sScn = new SaveSceneMessage();
        sScn.name = name;
        // The message carries the slot's bypassed flag as read before any recall.
        sScn.bypassed = preset.bypassed;
        sScn.index = index;
        this.host.getRenderContext().dispatch("sScn", sScn);
    }

    @Override
    public final void rename(final SceneEntry slot, final String name) {
    }

    @Override
    public final void remove(final SceneEntry slot) {
    }

    private void recallScene(final int slot) {
        final CommandTarget command = new CommandTarget();
        command.path = PathText.format(15, 6, 0, 0, slot);
        this.host.getRenderContext().dispatch("dsp", command);
    }

    @Override
    public final void load(final int index) {
        final CommandTarget command = new CommandTarget();
        command.path = PathText.format(15, 7, 0, 0, index);
        this.host.getRenderContext().dispatch("dsp", command);
    }

    @Override
    public final void delete(final int index) {
        final CommandTarget command = new CommandTarget();
        command.path = PathText.format(15, 8, 0, 0, index);
        this.host.getRenderContext().dispatch("dsp", command);
    }

    @Override
    public final SceneEntry next(final int i) {
        return AbstractSceneBank.findNext(this.slots, i);
    }

    @Override
    public final SceneEntry previous(final int slot) {
        return AbstractSceneBank.findPrevious(this.slots, slot);
    }

    @Override
    public final ValueModel<Integer> getSelected() {
        return this.selected;
    }

    @Override
    public final ValueModel<Integer> getMode() {
        return this.mode;
    }

    @Override
    public final ObservableList<? extends SceneEntry> getEntries() {
        return this.slots;
    }

    @Override
    public final int getCount() {
        return this.slots.size();
    }

    @Override
    public final SceneEntry get(final int index) {
        return this.slots.get(index);
    }

    @Override
    public final RoutingLayout getLayout() {
        // Returns the SceneLayout that the constructor built once from host.
        return this.sceneSource;
    }
}

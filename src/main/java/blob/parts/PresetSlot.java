package blob.parts;

import blob.input.InputEvent;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.preset.PresetEntry;
import blob.preset.PresetLink;
import blob.preset.PresetTree;

import java.util.ArrayList;
import java.util.List;

/**
 * One preset slot of a strip: the preset links it sets and the flag that enables it. Selecting it
 * opens the controller's preset catalog on the slot.
 */
public abstract class PresetSlot {
    protected final ChannelController<?> host;
    public int slotId;
    public final List<PresetLink> links = new ArrayList<>();
    private ValueModel<Boolean> enabled;

    public PresetSlot(ChannelController<?> host) {
        this.host = host;
    }

    public void bindEnabled(ValueModel<Boolean> enabled) {
        this.enabled = enabled;
    }

    public ValueModel<Boolean> getEnabled() {
        return enabled;
    }

    public void addLink(PresetLink link) {
        links.add(link);
    }

    public abstract void onSelect(InputEvent event);

    /**
     * The groups and entries the slot offers.
     */
    public abstract PresetTree<PresetEntry> buildTree();
}

package blob.model;

import blob.channel.Channel;
import blob.mix2.MixChannel;
import blob.slot.ChannelSlot;
import blob.slot.SlotFactory;
import blob.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One layer: its id and name, its items in order, and its colour settings. It holds at most
 * {@link #MAX_ITEMS} items; changes made here notify nobody.
 */
public class LayerData {
    public static final int MAX_ITEMS = 40;

    private final int id;
    private String name;
    private final List<ChannelSlot> items = new ArrayList<>();
    private final LayerSnapshot snapshot;

    public LayerData(int id, String name, LayerSnapshot snapshot) {
        this.id = id;
        this.name = name;
        this.snapshot = snapshot;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ChannelSlot> getItems() {
        return items;
    }

    public LayerSnapshot getSnapshot() {
        return snapshot;
    }

    public boolean hasRoom() {
        return items.size() < MAX_ITEMS;
    }

    /**
     * Appends the item and gives its position.
     */
    public int addItem(ChannelSlot slot) {
        items.add(slot);
        return items.size() - 1;
    }

    public int addChannel(MixChannel channel) {
        return addItem(SlotFactory.forMix(channel));
    }

    /**
     * The item showing the channel for the target index, or for any target when the index is -1;
     * null when there is none.
     */
    public ChannelSlot lookup(Channel channel, int index) {
        for (ChannelSlot slot : items) {
            if (slot.channel == channel && (index == -1 || slot.index == index)) return slot;
        }
        return null;
    }

    public void removeSlot(ChannelSlot slot) {
        items.remove(slot);
    }

    public void removeItem(int index) {
        items.remove(index);
    }

    public void move(int from, int to) {
        ListUtil.move(items, from, to);
    }

    public void clear() {
        items.clear();
    }
}

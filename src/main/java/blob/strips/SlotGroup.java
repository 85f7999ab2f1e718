package blob.strips;

import blob.channel.Channel;
import blob.effect.Effect;
import blob.layout6.ListBuilder;
import blob.mixer20.ChannelController;
import blob.stage.ScreenManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * A column of send slots of a channel, one slot an aux send, each made by the factory.
 */
public class SlotGroup extends Effect {
    private final Function<ScreenManager, ? extends Slot> factory;
    private final List<Slot> slots = new ArrayList<>();

    public SlotGroup(ScreenManager context, Function<ScreenManager, ? extends Slot> factory) {
        super(context);
        this.factory = factory;
    }

    /**
     * Binds a slot to each aux send of the channel, from the first position on, making slots as
     * needed and hiding the ones left over.
     */
    public void bindSlots(Channel channel, ChannelController<?> controller, int first) {
        int count = Math.max(0, channel.aux.length - first);
        while (slots.size() < count) {
            Slot slot = factory.apply(context);
            slots.add(slot);
            addChild(slot);
        }
        for (int i = 0; i < slots.size(); i++) {
            Slot slot = slots.get(i);
            slot.setVisible(i < count);
            if (i < count) {
                slot.bindSlot(i, channel, controller, first + i);
            }
        }
        onBoundsChanged();
    }

    public final List<Slot> getSlots() {
        return slots;
    }

    @Override
    public void onBoundsChanged() {
        float top = boundsY + boundsHeight;
        int shown = 0;
        for (Slot slot : slots) {
            if (slot.isVisible()) shown++;
        }
        float height = shown == 0 ? 0f : boundsHeight / shown;
        for (Slot slot : slots) {
            if (!slot.isVisible()) continue;
            top -= height;
            slot.layout(boundsX, top, boundsWidth, height);
        }
    }

    /**
     * One send slot: bound to the send at a position of a channel; a subclass adds its labels to
     * the slot's row.
     */
    public abstract static class Slot extends Effect {
        protected Channel channel;
        protected ChannelController<?> controller;
        protected int index;
        protected int position;

        public Slot(ScreenManager context) {
            super(context);
        }

        public void bindSlot(int index, Channel channel, ChannelController<?> controller, int position) {
            this.index = index;
            this.channel = channel;
            this.controller = controller;
            this.position = position;
            updateEnabledState();
        }

        /**
         * Enables the slot where it has what it shows.
         */
        public abstract void updateEnabledState();

        public abstract void addLabels(ListBuilder row);

        @Override
        public void onBoundsChanged() {
            ListBuilder row = new ListBuilder(0, blob.clrouting.Dimens.spacing);
            addLabels(row);
            row.getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
        }
    }
}

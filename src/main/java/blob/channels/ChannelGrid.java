package blob.channels;

import blob.button.Button;
import blob.channel.Channel;
import blob.effect.Effect;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;
import blob.strips.SlotProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One on/off cell for each channel, named after it and laid out in rows of eight; bound to one
 * boolean model a channel, in channel order.
 */
public class ChannelGrid extends Effect {
    private static final int COLUMNS = 8;

    private final List<Button> cells = new ArrayList<>();
    public final SlotProvider slots;
    public final boolean editable;

    public ChannelGrid(ScreenManager context, ChannelController<?> controller) {
        this(context, controller, Arrays.asList(controller.strips), null, true);
    }

    public ChannelGrid(ScreenManager context, ChannelController<?> controller, List<Channel> channels,
            SlotProvider slots, boolean editable) {
        super(context);
        this.slots = slots;
        this.editable = editable;
        for (Channel channel : channels) {
            Button cell = new Button(context, channel.toString());
            cells.add(cell);
            addChild(cell);
        }
    }

    /**
     * Cell i follows models[i]; cells past the end of the models are left unbound.
     */
    @SuppressWarnings("unchecked")
    public void bind(ValueModel[] models) {
        for (int i = 0; i < cells.size(); i++) {
            cells.get(i).bind(i < models.length ? models[i] : null);
        }
    }

    /**
     * The same as {@link #bind(ValueModel[])}.
     */
    public void setItems(ValueModel<Boolean>[] items) {
        bind(items);
    }

    /**
     * Switches every bound cell off.
     */
    public void reset() {
        for (Button cell : cells) {
            if (cell.model != null) {
                cell.model.update(false, this);
            }
        }
    }

    /**
     * Makes the model hold the index of the cell clicked last.
     */
    public void bindSelection(ValueModel<Integer> selection) {
        for (int i = 0; i < cells.size(); i++) {
            final Button cell = cells.get(i);
            cell.index = i;
            cell.target = index -> selection.update(index, this);
        }
    }

    @Override
    public void onBoundsChanged() {
        if (cells.isEmpty()) return;
        int rows = (cells.size() + COLUMNS - 1) / COLUMNS;
        float width = boundsWidth / COLUMNS;
        float height = boundsHeight / rows;
        for (int i = 0; i < cells.size(); i++) {
            cells.get(i).layout(boundsX + (i % COLUMNS) * width, boundsY + (i / COLUMNS) * height, width, height);
        }
    }
}

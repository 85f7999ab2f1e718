package blob.channel2;

import blob.common.Toggleable;
import blob.effects.OverviewScreen;
import blob.stage.ScreenManager;
import blob.mixer20.ChannelController;
import blob.channel.Channel;
import blob.context.Context;

/**
 * Abstract base for all overview column widgets.
 *
 * <p>Creates a {@link Context} and keeps its controller. Subclasses implement
 * {@link #attach(OverviewScreen)} and {@link #update(Channel, ChannelController)}.
 */
public abstract class WidgetBase extends blob.effect.Effect implements Toggleable {

    /**
     * Each widget creates its own Context, and dataKey is that context's mix player.
     */
    public final Context layout;
    protected final ChannelController<?> dataKey;
    /**
     * The services of the running app that the widget builds its parts with.
     */
    protected final blob.base.AppScope scope;

    public WidgetBase(ScreenManager c) {
        super(c);
        layout = new Context(c);
        dataKey = layout.mixService.player;
        scope = new blob.base.AppScope(c);
    }

    /** Attaches the widget to the overview screen. */
    public abstract void attach(OverviewScreen m);

    /** Updates the widget from the given channel and controller. */
    public abstract void update(Channel s, ChannelController<?> m);

    /** Binds {@code view} to the value at {@code index},
     * or disables it when {@code index} is not below the list size. */
    protected static void bindValue(blob.acf.ValueWidget view,
                                   java.util.List<blob.model2.ValueModel<Float>> vr,
                                   int index) {
        // An index equal to or above the size disables the view and leaves its value as it was. A
        // negative index is not caught here and fails in get.
        if (vr.size() <= index) {
            view.setEnabled(false);
            return;
        }
        view.setValue(vr.get(index));
        view.setEnabled(true);
    }

    /**
     * Shows one half of the parameters in the list: half 0 the first half, half 1 the rest; with an
     * odd count the first half has the extra one.
     */
    @SuppressWarnings("unchecked")
    protected static void fillList(blob.lists.ParameterList list, java.util.List<?> parameters, int half) {
        int split = (parameters.size() + 1) / 2;
        java.util.List<?> part = half == 0 ? parameters.subList(0, split)
                : parameters.subList(split, parameters.size());
        list.setParameters((java.util.List<blob.model2.ValueModel<Float>>) part);
    }

    /**
     * Locks the widget against edits; the base widget has nothing to lock.
     */
    public void setLocked(boolean locked) {}

    @Override
    public void setToggled(boolean x) {}

    /**
     * Makes the widget active or not; the same as toggling it.
     */
    public void setActive(boolean active) {
        setToggled(active);
    }
}

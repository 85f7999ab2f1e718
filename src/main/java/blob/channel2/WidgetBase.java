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

    public WidgetBase(ScreenManager c) {
        super(c);
        layout = new Context(c);
        dataKey = layout.mixService.player;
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
    }

    @Override
    public void setActive(boolean x) {}
}

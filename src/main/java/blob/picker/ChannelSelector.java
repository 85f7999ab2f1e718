package blob.picker;

import blob.button.Button;
import blob.channel.Channel;
import blob.effect.Effect;
import blob.layout6.FlowLayout;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks any number of the console's channels: a toggle per channel, named after it, bound to the
 * switch that says whether the channel is chosen.
 */
public class ChannelSelector extends Effect {
    protected final String title;
    private final List<Button> toggles = new ArrayList<>();

    public ChannelSelector(ScreenManager context, String title) {
        super(context);
        this.title = title;
    }

    /**
     * Shows a toggle for each channel of the connection that has a switch among the routes.
     */
    public void bind(ChannelController<?> connection, List<ValueModel<Boolean>> routes, ChannelController<?> controller) {
        for (Button toggle : toggles) {
            removeChild(toggle);
        }
        toggles.clear();
        Channel[] strips = connection.strips == null ? new Channel[0] : connection.strips;
        for (int i = 0; i < strips.length && i < routes.size(); i++) {
            Button toggle = new Button(context, strips[i].getName());
            toggle.bind(routes.get(i));
            toggles.add(toggle);
            addChild(toggle);
        }
        requestLayout();
    }

    @Override
    public void onBoundsChanged() {
        FlowLayout flow = new FlowLayout();
        for (Button toggle : toggles) {
            flow.addChild(toggle);
        }
        flow.getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
    }
}

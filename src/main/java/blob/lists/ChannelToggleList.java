package blob.lists;

import blob.button.Button;
import blob.channel.Channel;
import blob.clrouting.Dimens;
import blob.data.ObservableValue;
import blob.effect.Effect;
import blob.mixer20.ChannelController;
import blob.stage.ScreenManager;

import java.util.List;

/**
 * One toggle button a channel, in rows from the top; the button of channel i follows toggle i.
 */
public class ChannelToggleList extends Effect {
    public final ChannelController<?> controller;
    private final Button[] buttons;

    /**
     * With numbered set, each label starts with the channel's position in the list.
     */
    public ChannelToggleList(ScreenManager context, ChannelController<?> controller, List<Channel> channels,
            boolean numbered) {
        super(context);
        this.controller = controller;
        buttons = new Button[channels.size()];
        for (int i = 0; i < buttons.length; i++) {
            String name = channels.get(i).getName();
            buttons[i] = new Button(context, numbered ? (i + 1) + " " + name : name);
            addChild(buttons[i]);
        }
    }

    /**
     * Toggles beyond the channels are left out; channels beyond the toggles stay unbound.
     */
    public void setToggles(ObservableValue<Boolean>[] toggles) {
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].bind(i < toggles.length ? toggles[i] : null);
        }
    }

    @Override
    public void onBoundsChanged() {
        float y = boundsY;
        for (Button button : buttons) {
            button.layout(boundsX, y, boundsWidth, Dimens.rowHeight);
            y += Dimens.rowHeight;
        }
    }
}

package blob.mixing;

import blob.channel.Channel;
import blob.channels.ChannelGrid;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;

import java.util.List;

/**
 * The channels of a group, one on/off cell each, showing and changing whether each channel
 * belongs to the group.
 */
public class FaderBank extends ChannelGrid {

    public FaderBank(ScreenManager context, ChannelController<?> controller, List<Channel> channels, boolean editable) {
        super(context, controller, channels, null, editable);
    }

    /**
     * Cell i follows models[i], one membership model a channel.
     */
    public void bindModels(ValueModel[] models) {
        bind(models);
    }
}

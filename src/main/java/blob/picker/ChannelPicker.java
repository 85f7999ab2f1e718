package blob.picker;

import blob.channel.Channel;
import blob.editors.Chooser;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.options.Option;
import blob.stage.ScreenManager;

/**
 * Picks one of a list of channels: shows the chosen one by name, and a click opens the list.
 */
public class ChannelPicker extends Chooser {
    public ChannelPicker(ScreenManager context, String title) {
        super(context, title);
    }

    /**
     * Binds to a model whose value is the number of the chosen channel's option, or its position
     * in the routes where no option has a number.
     */
    public void bind(ValueModel<Integer> selection, Option<Channel>[] routes, ChannelController<?> controller) {
        bind(selection, routes);
    }
}

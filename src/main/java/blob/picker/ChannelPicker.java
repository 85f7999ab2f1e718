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
     * Binds to a model whose value is the position of the chosen channel in the routes.
     */
    public void bind(ValueModel<Integer> selection, Option<Channel>[] routes, ChannelController<?> controller) {
        String[] names = new String[routes.length];
        for (int i = 0; i < routes.length; i++) {
            names[i] = String.valueOf(routes[i].value);
        }
        bind(selection, names);
    }
}

package blob.selectors;

import blob.button.Button;
import blob.channel.Channel;
import blob.lists.MapAdapter;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;

import java.util.List;

/**
 * A column of channels, one button each; a click makes its channel's index the selection.
 */
public class ChannelListView extends MapAdapter<Channel, Button> {
    public final ChannelController<?> controller;

    /**
     * With numbered set, each label starts with the channel's position in the list.
     */
    public ChannelListView(ScreenManager context, ChannelController<?> controller, List<Channel> channels,
            boolean numbered) {
        super(context);
        this.controller = controller;
        for (int i = 0; i < channels.size(); i++) {
            String name = channels.get(i).getName();
            add(new Button(context, numbered ? (i + 1) + " " + name : name));
        }
    }

    /**
     * Makes the model hold the index of the picked channel.
     */
    public void bind(ValueModel<Integer> selection) {
        bindSelection(selection);
    }
}

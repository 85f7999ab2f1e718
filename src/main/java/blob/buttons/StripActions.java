package blob.buttons;

import blob.app.App;
import blob.channel.Channel;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;

/**
 * What the name buttons of a view's strips do, one pool for all of them: a click makes the
 * button's channel the app's selected one, while editing is on.
 */
public class StripActions {
    public boolean editEnabled = true;
    private final ValueModel<Channel> selection;

    public StripActions(App<?, ?> app, ValueModel<Channel> selection, ScreenManager screens) {
        this.selection = selection;
    }

    public void onClick(Channel channel) {
        if (editEnabled && channel != null) {
            selection.update(channel, this);
        }
    }
}

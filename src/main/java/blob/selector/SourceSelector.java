package blob.selector;

import blob.editors.Chooser;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.options.Option;
import blob.stage.ScreenManager;

/**
 * A chooser of the source of a track, with the controller whose sources it lists.
 */
public class SourceSelector extends Chooser {
    public ChannelController<?> controller;

    public SourceSelector(ScreenManager context, String title) {
        super(context, title);
    }

    public void bind(ValueModel<Integer> model, Option<?>[] sources, ChannelController<?> controller) {
        this.controller = controller;
        bind(model, sources);
    }
}

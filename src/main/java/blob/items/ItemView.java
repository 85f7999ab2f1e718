package blob.items;

import blob.effect.Effect;
import blob.stage.ScreenManager;

/**
 * A view of one item of a list of nodes.
 */
public abstract class ItemView extends Effect implements Bindable {
    public ItemView(ScreenManager context) {
        super(context);
    }
}

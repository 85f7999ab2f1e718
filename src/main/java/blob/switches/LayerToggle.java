package blob.switches;

import blob.stage.ScreenManager;
import blob.toggles.Toggle;

/**
 * The on/off switch of one settings layer, shown with the layer's icon and title.
 */
public class LayerToggle extends Toggle {
    public final String iconKey;
    public int layerId;

    public LayerToggle(ScreenManager context, String iconKey, String title) {
        super(context, title);
        this.iconKey = iconKey;
    }
}

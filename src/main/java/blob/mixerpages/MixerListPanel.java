package blob.mixerpages;

import blob.layout4.ItemListPanel;
import blob.stage.ScreenManager;

/**
 * The item list of this console's mixer pages.
 */
public final class MixerListPanel extends ItemListPanel {
    public MixerListPanel(ScreenManager context) {
        super(context);
    }
}

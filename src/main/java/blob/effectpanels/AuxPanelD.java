package blob.effectpanels;

import blob.layout4.AbstractLayout;
import blob.stage.ScreenManager;

/**
 * The panel of the fourth auxiliary insert block of a mixer layout (blob.blocks.BlockF).
 */
public final class AuxPanelD extends AbstractLayout {

    public AuxPanelD(ScreenManager context) {
        super(context);
    }
}

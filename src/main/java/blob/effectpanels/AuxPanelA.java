package blob.effectpanels;

import blob.layout4.AbstractLayout;
import blob.stage.ScreenManager;

/**
 * The panel of the first auxiliary insert block of a mixer layout (blob.blocks.BlockC).
 */
public final class AuxPanelA extends AbstractLayout {

    public AuxPanelA(ScreenManager context) {
        super(context);
    }
}

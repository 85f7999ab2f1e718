package blob.effectpanels;

import blob.layout4.AbstractLayout;
import blob.stage.ScreenManager;

/**
 * The panel of the third auxiliary insert block of a mixer layout (blob.blocks.BlockE).
 */
public final class AuxPanelC extends AbstractLayout {

    public AuxPanelC(ScreenManager context) {
        super(context);
    }
}

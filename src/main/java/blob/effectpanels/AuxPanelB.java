package blob.effectpanels;

import blob.layout4.AbstractLayout;
import blob.stage.ScreenManager;

/**
 * The panel of the second auxiliary insert block of a mixer layout (blob.blocks.BlockD).
 */
public final class AuxPanelB extends AbstractLayout {

    public AuxPanelB(ScreenManager context) {
        super(context);
    }
}

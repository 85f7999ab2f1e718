/*
 * Rack page whose menu gains a "Resize" item (action 39) only when the current rack block is a
 * ResizableBlock. Action 39 runs toggleBypass, action 17 runs resetFx, and any other action goes
 * to the base page.
 */
package blob.rackmenu;

import blob.block.BlockIndex;
import blob.devices.ResizableBlock;
import blob.app.LauncherScreen;
import blob.menu.Handles;
import blob.rack.EffectRackPage;
import blob.widget.Widget;

public final class ResizeMenuTap extends EffectRackPage {

    public ResizeMenuTap(LauncherScreen screen) {
        super(screen);
    }

    @Override
    public final boolean handleAction(int action, Widget source) {
        switch (action) {
            case 17:
                resetFx();
                return true;
            case 39:
                toggleBypass();
                return true;
            default:
                return super.handleAction(action, source);
        }
    }

    @Override
    public final void buildMenu(Handles fx) {
        super.buildMenu(fx);
        BlockIndex fxId;
        // With no current rack block, only the base page's items are added; a block that is not
        // resizable gets no extra item either.
        if ((fxId = currentRack()) == null) {
            return;
        }
        if (fxId instanceof ResizableBlock) {
            fx.addItem(39, "Resize", "resize", 0);
            return;
        }
    }

}

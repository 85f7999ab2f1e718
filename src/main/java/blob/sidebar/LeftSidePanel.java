package blob.sidebar;

import blob.stage.ScreenManager;

/**
 * The input column on the left of an editor.
 */
public final class LeftSidePanel extends SidePanel {
    public LeftSidePanel(ScreenManager context, int layoutKind) {
        super(context, "In", layoutKind);
    }
}

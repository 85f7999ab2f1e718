package blob.sidebar;

import blob.stage.ScreenManager;

/**
 * The output column on the right of an editor.
 */
public final class RightSidePanel extends SidePanel {
    public RightSidePanel(ScreenManager context, int layoutKind) {
        super(context, "Out", layoutKind);
    }
}

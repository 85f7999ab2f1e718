package blob.detail;

import blob.act.TextLabel;
import blob.stage.ScreenManager;

/**
 * The title shown above a group of settings.
 */
public class GroupHeader extends TextLabel {
    public GroupHeader(ScreenManager context, String title) {
        super(context, title);
        setStyle("group-header");
    }
}

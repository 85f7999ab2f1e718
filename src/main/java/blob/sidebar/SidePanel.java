package blob.sidebar;

import blob.acu.LayoutPanel;
import blob.act.TextLabel;
import blob.channel.ChannelInfo;
import blob.stage.ScreenManager;

/**
 * A column beside an editor, titled by its side, that names the channel the editor is on.
 */
public abstract class SidePanel extends LayoutPanel {
    protected final TextLabel channelName;

    protected SidePanel(ScreenManager context, String title, int layoutKind) {
        super(context, title, layoutKind);
        channelName = new TextLabel(context, "");
        addChild(channelName);
    }

    /**
     * Shows the channel's title, or its short name where it has no title; nothing without a
     * channel.
     */
    public void applyFlags(ChannelInfo flags) {
        String name = "";
        if (flags != null) {
            name = flags.title != null ? flags.title : flags.shortName;
        }
        channelName.setText(name == null ? "" : name);
        requestLayout();
    }
}

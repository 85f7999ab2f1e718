package blob.adf;

import blob.act.TextLabel;
import blob.stage.ScreenManager;

/**
 * The title line above a group of entries of a settings page.
 */
public class ConfigHeader extends TextLabel {

    public ConfigHeader(ScreenManager screen, String title) {
        super(screen, title);
        setStyle("header");
    }
}

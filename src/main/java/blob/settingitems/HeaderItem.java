package blob.settingitems;

import blob.stage.ScreenManager;

/**
 * Heading row of a settings list: an emphasized title with no control.
 */
public class HeaderItem extends SettingItem {
    public HeaderItem(ScreenManager context, String title) {
        super(context);
        emphasized = true;
        setTitle(title);
    }
}

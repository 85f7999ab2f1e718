package blob.popup;

import blob.clrouting.Attachable;
import blob.lists.MenuList;
import blob.stage.ScreenManager;
import blob.ui3.PopupBase;
import blob.widget.Widget;

/**
 * A popup that lists menu items under a title; picking an item tells the listener its position
 * and closes the popup.
 */
public class MenuPopup extends PopupBase {
    public final Widget content;
    private final MenuList list;

    public MenuPopup(ScreenManager context, String title, Attachable listener) {
        super(context);
        setTitle(title);
        list = new MenuList(context);
        list.listener = index -> {
            hide();
            if (listener != null) listener.onClick(index);
        };
        content = list;
        addChild(list);
    }

    public void setSelectedIndex(int index) {
        list.setSelectedIndex(index);
    }

    @Override
    protected void layoutContent(float menuX, float titleY, float menuWidth, float menuHeight) {
        list.layout(menuX, titleY - menuHeight, menuWidth, menuHeight);
    }
}

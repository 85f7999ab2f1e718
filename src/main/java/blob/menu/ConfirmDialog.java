package blob.menu;

import blob.stage.ScreenManager;
import blob.ui3.MessageDialog;
import blob.widget.Widget;

import java.util.Arrays;

/**
 * A message with buttons; or, made with a menu, a dialog offering the menu's entries, which
 * closes and passes the chosen entry's id to the listener.
 */
public class ConfirmDialog extends MessageDialog {
    private final Handles menu;
    private final MenuListener listener;

    public ConfirmDialog(ScreenManager context) {
        this(context, null, null);
    }

    public ConfirmDialog(ScreenManager context, Handles menu, MenuListener listener) {
        super(context);
        this.menu = menu;
        this.listener = listener;
    }

    public static ConfirmDialog create(ScreenManager context, String title, Handles[] actions, MenuListener listener) {
        Handles menu = new Handles();
        menu.children.addAll(Arrays.asList(actions));
        ConfirmDialog dialog = new ConfirmDialog(context, menu, listener);
        dialog.setTitle(title);
        return dialog;
    }

    @Override
    public void buildMenu(Handles items) {
        if (menu != null) items.children.addAll(menu.children);
    }

    @Override
    public void menuItemSelected(int action, Widget source) {
        if (listener == null) {
            super.menuItemSelected(action, source);
            return;
        }
        hide();
        listener.menuItemSelected(action, source);
    }
}

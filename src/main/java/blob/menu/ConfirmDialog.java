package blob.menu;

import blob.button.Button;
import blob.clrouting.Dimens;
import blob.effect.Effect;
import blob.layout6.LayoutBase;
import blob.layout6.ListLayout;
import blob.stage.ScreenManager;
import blob.ui3.MessageDialog;
import blob.widget.Widget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

    public ConfirmDialog(ScreenManager context, String message) {
        super(context, message);
        this.menu = null;
        this.listener = null;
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

    /**
     * Offers the menu's entries; a group's entries stand in its place.
     */
    @Override
    public void buildMenu(Handles items) {
        if (menu == null) return;
        for (Handles entry : menu.children) {
            if (entry.children.isEmpty()) items.children.add(entry);
            else items.children.addAll(entry.children);
        }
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

    /**
     * The entries of one group of a menu as a column of buttons, shown in place rather than in a
     * dialog; a click passes the entry's id to the listener. selection is the index of the group
     * shown.
     */
    public static final class Menu extends Effect {
        private final Handles root;
        private final MenuListener listener;
        private final List<Button> buttons = new ArrayList<>();
        private int shown = -1;
        public int selection;

        public Menu(ScreenManager context, Handles root, MenuListener listener) {
            super(context);
            this.root = root;
            this.listener = listener;
        }

        private void rebuild() {
            if (shown == selection) return;
            shown = selection;
            for (Button button : buttons) {
                removeChild(button);
                button.dispose();
            }
            buttons.clear();
            if (selection < 0 || selection >= root.children.size()) return;
            for (Handles item : root.children.get(selection).children) {
                Button button = new Button(context, item.title);
                button.index = item.id;
                button.target = id -> listener.menuItemSelected(id, this);
                buttons.add(button);
                addChild(button);
            }
        }

        /**
         * Lays the buttons out in a column, each itemHeight high and one cell wide, and returns
         * that column.
         */
        public LayoutBase measure(float itemHeight) {
            rebuild();
            ListLayout column = new ListLayout(LayoutBase.VERTICAL, Dimens.gap);
            for (Button button : buttons) {
                button.setSize(Dimens.cellWidth, itemHeight);
                column.add(button);
            }
            float height = buttons.isEmpty() ? 0f : buttons.size() * itemHeight + (buttons.size() - 1) * Dimens.gap;
            column.setSize(buttons.isEmpty() ? 0f : Dimens.cellWidth, height);
            return column;
        }

        @Override
        public void onBoundsChanged() {
            measure(Dimens.itemHeight).layout(boundsX, boundsY, boundsWidth, boundsHeight);
        }
    }
}

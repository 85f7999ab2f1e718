package blob.menu;

import blob.widget.Widget;

/**
 * Told which menu item was picked, by its action number and the item's widget.
 */
public interface MenuListener {
    void menuItemSelected(int action, Widget source);
}

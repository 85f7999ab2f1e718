/*
 * Base popup for account pages that gives each page a single Account menu entry, which opens the
 * account screen through the manager.
 */
package blob.account;

import blob.ui3.PopupBase;
import blob.stage.ScreenManager;
import blob.menu.Handles;
import blob.widget.Widget;

public abstract class AccountPage extends PopupBase {
    protected final AccountManager manager;

    public AccountPage(ScreenManager context, AccountManager manager) {
        super(context);
        this.manager = manager;
    }

    @Override
    public final void buildMenu(Handles items) {
        items.addItem(MenuItem.Account, "Account", "user", 0);
    }

    @Override
    public void menuItemSelected(int id, Widget widget) {
        if (id == MenuItem.Account) {
            manager.showAccount();
        }
    }

    public static final class MenuItem {
        public static final int Account = 1;
    }
}

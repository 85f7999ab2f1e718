/*
 * Popup showing the signed-in user's email and username, with a button that opens the account
 * profile page in the browser and a Logout menu item that clears the stored session.
 */
package blob.account;

import blob.platform.host.Browser;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.layout6.DockLayout;
import blob.layout6.ListLayout;
import blob.layout6.SpacedLayout;
import blob.button.IndexedButton;
import blob.act.TextLabel;
import blob.ui3.PopupBase;
import blob.stage.ScreenManager;
import blob.menu.Handles;
import blob.fontcache.Constants;
import blob.widget.Widget;
import blob.model.UserSession;

import java.io.IOException;

public final class AccountScreen extends PopupBase implements Attachable {
    protected final AccountManager manager;

    private final TextLabel emailText = new TextLabel(context, "", 1);
    private final IndexedButton manageButton = new IndexedButton(context,
            "Manage Account", 0);

    public AccountScreen(ScreenManager context, UserSession user, AccountManager manager) {
        super(context);
        this.manager = manager;

        setTitle("Mixing Station Account");
        emailText.setText("Email: " + user.email + "\nUsername: " + user.name);
        // The button reports clicks to this screen's onClick, which opens the profile URL whatever
        // id it receives.
        manageButton.target = this;

        addChild(emailText);
        addChild(manageButton);
    }

    @Override
    public float fitWidth(float maxWidth) {
        // Fixed size of four layout units wide and four rows tall, whatever space is offered.
        return 4 * Dimens.unit;
    }

    @Override
    public float computeHeight(float width, float maxHeight) {
        return 4 * Dimens.rowHeight;
    }

    @Override
    public void buildMenu(Handles items) {
        items.addItem(MenuItem.Logout, "Logout", Constants.EMPTY, 0);
    }

    @Override
    public void menuItemSelected(int id, Widget widget) {
        if (id == MenuItem.Logout) {
            // Logout clears the session id and its end value in settings and in the API client,
            // then saves; a failed save is only printed, and the popup still closes.
            manager.session.settings.sid = null;
            manager.session.settings.end = 0;
            manager.api.setSessionId((String) null);
            try {
                manager.session.settings.save();
            } catch (IOException e) {
                e.printStackTrace();
            }
            hide();
        }
    }

    @Override
    public void layoutContent(float x, float y, float width, float height) {
        // The label fills the centre and the single button sits in a bottom row, fixed at two
        // units wide.
        DockLayout layout = new DockLayout(Dimens.padding);
        layout.center = emailText;
        ListLayout buttons = new ListLayout(2, Dimens.padding);
        manageButton.setWidth(2 * Dimens.unit);
        buttons.addChild(manageButton);
        layout.setBottom(buttons.getLayout());
        layout.getLayout().layout(x, y, width, height);
    }

    @Override
    public void onClick(int id) {
        Browser.open(manager.api.profileUrl());
    }

    public static final class MenuItem {
        public static final int Logout = 1;
    }
}

package blob.signin;

import blob.act.TextLabel;
import blob.button.IndexedButton;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.effect.Effect;
import blob.layout6.DockLayout;
import blob.layout6.PaddingBox;
import blob.oauth.OAuthClient;
import blob.platform.Platform;
import blob.stage.ScreenManager;

/**
 * The sign-in view of the remote connection screen: a text and a login button that tells the
 * listener. With no connections on the account it says so instead and its button opens the page
 * where connections are managed.
 */
public final class LoginScreen extends Effect implements Attachable {
    private final OAuthClient client;
    private final boolean noConnections;
    private final Attachable listener;
    private final TextLabel textLabel;
    private final IndexedButton button;

    public LoginScreen(ScreenManager context, OAuthClient client, Object storage, boolean noConnections,
                       Attachable listener) {
        super(context);
        this.client = client;
        this.noConnections = noConnections;
        this.listener = listener;
        this.textLabel = new TextLabel(context, noConnections
                ? "No connections yet. Set up an agent and add a connection to your account."
                : "Sign in to reach your consoles through their agents.");
        this.button = new IndexedButton(context, noConnections ? "Manage connections" : "Login", 0);
        this.button.target = this;
        addChild(textLabel);
        addChild(button);
    }

    @Override
    public void onClick(int id) {
        if (noConnections) {
            Platform.browser.open(client.manageUrl());
        } else if (listener != null) {
            listener.onClick(id);
        }
    }

    @Override
    public void onBoundsChanged() {
        button.setHeight(Dimens.buttonSize * 2.0F);
        DockLayout layout = new DockLayout(Dimens.padding);
        layout.center = textLabel;
        layout.setBottom(new PaddingBox(button));
        layout.getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
    }
}

/*
 * Shows a modal screen titled "Reconnecting..." whose only content is a "Please wait..." label
 * filling the dialog. It cannot be closed, and back presses lead nowhere. onShow clears the
 * message line and activates a fresh dialog, and onClose disposes that dialog if one was built.
 */
package blob.connect;

import blob.app.LauncherScreen;
import blob.act.TextLabel;
import blob.screen.Screen;
import blob.stage.ScreenManager;
import blob.effect.Effect;

public final class ReconnectScreen extends Screen
{
    private ReconnectDialog dialog;

    public ReconnectScreen(LauncherScreen launcher)
    {
        super(launcher, 4);
        super.layer = 17;
    }

    @Override
    public final boolean isModal()
    {
        return true;
    }

    @Override
    public final boolean canBeClosed()
    {
        return false;
    }

    @Override
    public final boolean handleBack()
    {
        // Returns true without navigating, unlike SyncScreen, so a back press leaves the user on
        // this screen.
        return true;
    }

    @Override
    public final void onShow()
    {
        this.screenManager.setTitle("Reconnecting...");
        this.screenManager.showMessage((String)null);
        this.dialog = new ReconnectDialog(this.screenManager);
        this.screenManager.activate(this.dialog);
    }

    @Override
    public final void onClose()
    {
        // dialog is only set in onShow, so it stays null if the screen is closed before being
        // shown.
        if (this.dialog != null)
        {
            this.dialog.dispose();
        }
    }

    static final class ReconnectDialog extends Effect
    {
        private final TextLabel label = new TextLabel(this.context, "Please wait...");

        public ReconnectDialog(ScreenManager manager)
        {
            super(manager);
            this.addChild(this.label);
        }

        @Override
        public final void onBoundsChanged()
        {
            this.label.layout(this.boundsX, this.boundsY, this.boundsWidth, this.boundsHeight);
        }
    }
}

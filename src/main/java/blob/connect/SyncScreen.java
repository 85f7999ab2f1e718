/*
 * Shows synchronization progress for the host held by the license context. If there is no host,
 * onShow navigates straight back. Otherwise it shows the host name, opens a SyncDialog captioned
 * with the watcher's formatted address, and registers with the service's state machine. Each
 * SYNCHRONIZING event carries a "prg" value that becomes both the percentage text and the progress
 * fraction. onHide unregisters and disposes the dialog, so every show must be matched by a hide.
 */
package blob.connect;

import blob.scene2.LayoutNode;
import blob.app.LauncherScreen;
import blob.hostbase.HostBase;
import blob.license.LicenseContext;
import blob.app.App;
import blob.mix.MixService;
import blob.net.AddressEntry;
import blob.net.NetworkUtils;
import blob.act.TextLabel;
import blob.stage.ScreenManager;
import blob.fontcache.TextRenderer;
import blob.mixers.ConnectionPanel;
import blob.settings.ConfigurableView;
import blob.connection3.ConnectionState;
import blob.connection3.Event;
import blob.connection3.StateListener;

public final class SyncScreen extends ConfigurableView implements StateListener
{
    private SyncDialog dialog;

    public SyncScreen(LauncherScreen launcher)
    {
        super(launcher, 5, null);
    }

    @Override
    public final int getMode()
    {
        return 0;
    }

    @Override
    public final void onShow()
    {
        this.screenManager.setTitle("Synchronizing...");
        HostBase host;
        if ((host = ((LicenseContext)super.context).host) == null)
        {
            super.screenManager.navigateBack();
        }
        else
        {
            super.screenManager.showMessage(host.getName());
            AddressEntry entry = ((MixService) service).watcher.getAddress();
            // The dialog is assigned before the listener is added and notified, because
            // onStateChanged uses this.dialog without a null check.
            this.dialog = new SyncDialog(super.screenManager, NetworkUtils.formatEntry(entry));
            super.screenManager.activate(this.dialog);
            ((MixService) service).stateMachine.addListener(this);
            ((MixService) service).stateMachine.notifyListener(this);
        }
    }

    @Override
    public final void onHide()
    {
        ((MixService) service).stateMachine.removeListener(this);
        // dialog is null when onShow navigated back for lack of a host.
        if (this.dialog != null)
        {
            this.dialog.dispose();
        }
    }

    @Override
    public final boolean handleBack()
    {
        super.screenManager.navigateBack();
        return true;
    }

    @Override
    public final void onStateChanged(Event event, Object data)
    {
        // Events in any other connection state are ignored.
        if (event.change.connectionState == ConnectionState.SYNCHRONIZING) {
			SyncDialog current = this.dialog;
            // The float is truncated. For example, a prg of 42.7 becomes 42, which is shown as "42
            // %" and set as progress 0.42.
            int progress = (int) event.change.getFloat("prg");
            SyncDialog syncDialog = current;
            current.label.setText(progress + " %");
            syncDialog.statusField.setProgress((float)progress / 100.0F);
        }

    }

    static final class SyncDialog extends ConnectionPanel
    {
        final TextLabel label = new TextLabel(this.context, "");

        SyncDialog(ScreenManager manager, String entryText)
        {
            super(manager, entryText);
            this.label.setSizeIndex(TextRenderer.largeSize);
            this.setTitle("Synchronizing...");
            // The inherited status field starts hidden with its label disabled, yet onStateChanged
            // still writes progress into it.
            this.statusField.setVisible(false);
            this.statusField.label.setEnabled(false);
            this.addChild(this.label);
        }

        @Override
        public final LayoutNode buildContent()
        {
            // The percentage label is the panel's entire content.
            return this.label;
        }
    }
}

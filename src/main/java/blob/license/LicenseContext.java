package blob.license;

import blob.aqp.MixerView;
import blob.app.Context;
import blob.app.LauncherScreen;
import blob.connection3.StateListener;
import blob.copypaste.ProcessorFactory;
import blob.defer.EventBridge;
import blob.display.ScreenPanel;
import blob.handler.Handler;
import blob.hostbase.HostBase;
import blob.mix.MixService;
import blob.screen.Screen;
import blob.stage.ScreenManager;
import blob.widget.Widget;
import blob.updater.PanelFactory;

import java.net.URI;

import org.dranevik.mixingstation.gdx.desktop.DesktopLauncherBase;
import org.dranevik.mixingstation.gdx.desktop.UiScaler;

/**
 * The licence state of the running app: which console type is selected, whether the licences
 * cover it, and the factory of its processor panels. Licence status changes arrive on event 3.
 */
public abstract class LicenseContext extends Context<MixService> implements EventBridge.EventListener, StateListener
{
    public final UiScaler scaler;

    public LauncherScreen window;

    public HostBase host;

    public ProcessorFactory processors;

    /**
     * The screens of the app's main window; set when the window is made.
     */
    public ScreenManager services;

    protected LicenseContext(final UiScaler scaler) {
        this.scaler = scaler;
    }

    public abstract boolean hasPendingWork();

    public abstract boolean isEnabled();

    public abstract void onHostChanged(HostBase host);

    public abstract void launch(DesktopLauncherBase bootstrapper);

    public abstract ScreenPanel createPanel();

    public abstract String getLicenseId();

    public abstract String getDeviceId();

    public abstract PanelFactory createSettings();

    public abstract void stopApi();

    public abstract void openUri(URI uri);

    public abstract LicenseManagerImpl getController();

    /**
     * The context is launched as soon as its launcher attaches it, before the app is built.
     */
    @Override
    public void attach(final DesktopLauncherBase<?, ?, ?> launcher) {
        super.attach(launcher);
        launch(launcher);
    }

    /**
     * Registers for the connection states of the app's service.
     */
    public void initialize() {
        window.getService().stateMachine.addListener(this);
    }

    public void subscribeEvents() {
        window.getService().bus.subscribe(3, this);
    }

    public void unsubscribeEvents() {
        window.getService().bus.unsubscribe(3, this);
    }

    /**
     * A licence status change (event 3) is checked again against the selected console type.
     */
    @Override
    public void onEvent(final int kind, final Object data, final Object callee) {
        if (kind == 3 && host != null) {
            onHostChanged(host);
        }
    }

    /**
     * The app's screen with the given id.
     */
    public final <T extends Handler<?, ?, ?>> T getScreen(final int id) {
        return window.getScreen(id);
    }

    /**
     * Shows the screen in the app's window at once.
     */
    public final void showScreen(final Screen screen) {
        window.view.getScreenManager().showNow(screen);
    }

    /**
     * Opens the licence purchase page (screen 53), where the user can upgrade.
     */
    public final void showUpgrade(final ScreenManager screens, final Widget source) {
        showScreen(getScreen(53));
    }

    /**
     * The UI scale follows the monitor the window is on, times the user's scale setting.
     */
    @Override
    public void update(final MixerView view) {
        scaler.update(window.getService().device.uiScale);
        super.update(view);
    }

    public final void setHost(final HostBase host) {
        this.host = host;
        onHostChanged(host);
    }

    public final void releaseHost(final HostBase host) {
        if (this.host == host) {
            this.host = null;
        }
    }

    /**
     * True only when an active licence covers the selected console type.
     */
    public final boolean isPro() {
        return host != null && getController().isLicensedFor(host);
    }
}

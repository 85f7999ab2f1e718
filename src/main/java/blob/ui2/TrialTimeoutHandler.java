/*
 * Marks the trial as expired when its minute-based watchdog timer runs out, then saves,
 * disconnects and shows a persistent notice on the main thread.
 */
package blob.ui2;

import blob.app.App;
import blob.executors.BackgroundExecutors;
import blob.stage.ScreenManager;
import blob.aqo.MainThreadTask;
import blob.timeout.TimeoutListener;
import blob.timeout.WatchdogTimer;
import blob.ui3.MessageDialog;
import blob.windows.AppWindow;

import java.util.concurrent.TimeUnit;

public final class TrialTimeoutHandler implements TimeoutListener {
    public final WatchdogTimer trialTimer = new WatchdogTimer(BackgroundExecutors.ResourceLoader.getExecutor(), TimeUnit.MINUTES, this);
    public boolean expired;
    private final App host;

    public TrialTimeoutHandler(App host) {
        this.host = host;
    }

    @Override
    public final void timeout() {
        // The flag is set first, so it is true even when there is no window and nothing else
        // happens.
        expired = true;
        AppWindow s = host.window;
        if (s == null) {
            return;
        }
        ScreenManager screen = s.content.getScreenManager();
        try {
            AppActions.autosave(screen, (blob.mix.MixService) host.getService());
        } catch (Throwable e) {
            return;
        }
        host.network.disconnect();
        new MainThreadTask(() -> {
            MessageDialog dialog = new MessageDialog(screen);
            dialog.persistent = true;
            dialog.setTitle("Trial Expired");
            dialog.setMessage("The trial time expired. You can connect again for another 10 minutes");
            dialog.setPositiveButton("Ok", null);
            dialog.show();
        }).runOrPost();
    }
}

/*
 * Calls the host's idle callback when a watchdog timer, counted in minutes, runs out; the timer is
 * kicked once in the constructor, so counting starts as soon as the handler exists.
 */
package blob.ui2;

import blob.app.App;
import blob.executors.BackgroundExecutors;
import blob.timeout.TimeoutListener;
import blob.timeout.WatchdogTimer;

import java.util.concurrent.TimeUnit;

public final class IdleTimeoutHandler implements TimeoutListener {
    public final WatchdogTimer idleTimer = new WatchdogTimer(BackgroundExecutors.ResourceLoader.getExecutor(), TimeUnit.MINUTES, this);
    private final App host;

    public IdleTimeoutHandler(App host) {
        this.host = host;
        idleTimer.kick();
    }

    @Override
    public final void timeout() {
        // With no callback set, the timeout is ignored.
        if (host.idleCallback == null) {
            return;
        }
        host.idleCallback.onIdle();
    }
}

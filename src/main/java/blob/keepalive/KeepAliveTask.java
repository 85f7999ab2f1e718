package blob.keepalive;

import blob.ar.Sink;
import blob.timeout.ScheduledTimer;
import blob.timeout.TimeoutListener;
import blob.timing.IntervalTimer;

/**
 * Sends a keep-alive payload at a fixed interval and reports a timeout when nothing was received
 * for longer than the timeout. Receivers set {@link #lastActivity} to {@code System.nanoTime()}
 * for every packet; a timeout of 0 never expires.
 */
public abstract class KeepAliveTask {
    private final Sink transport;
    private final TimeoutListener listener;
    private final long timeoutMillis;
    private final IntervalTimer timer;

    public volatile long lastActivity = System.nanoTime();

    protected KeepAliveTask(Sink transport, TimeoutListener listener, int timeoutMillis, int intervalMillis) {
        this.transport = transport;
        this.listener = listener;
        this.timeoutMillis = timeoutMillis;
        this.timer = new IntervalTimer(intervalMillis);
        this.timer.listener = this::tick;
    }

    /**
     * The bytes sent as one keep-alive; an empty array sends nothing.
     */
    public abstract byte[] createPayload();

    public void start() {
        lastActivity = System.nanoTime();
        timer.start();
    }

    public void stop() {
        timer.stop();
    }

    /**
     * Counts from now again: the timeout runs anew as if a packet had just arrived.
     */
    public void reset() {
        lastActivity = System.nanoTime();
    }

    /**
     * The timer that drives the task; a changed period applies from the next start.
     */
    public final ScheduledTimer config() {
        return timer;
    }

    /**
     * Sends a keep-alive now, outside the interval.
     */
    public void trigger() {
        sendKeepAlive();
    }

    public void sendKeepAlive() {
        if (transport == null) {
            return;
        }
        byte[] payload = createPayload();
        if (payload != null && payload.length > 0) {
            transport.send(payload);
        }
    }

    /**
     * Called at each interval while nothing has arrived within the timeout; tells the listener.
     */
    public void onTimeout() {
        listener.timeout();
    }

    private void tick() {
        if (timeoutMillis > 0 && (System.nanoTime() - lastActivity) / 1000000L > timeoutMillis) {
            onTimeout();
            return;
        }
        sendKeepAlive();
    }
}

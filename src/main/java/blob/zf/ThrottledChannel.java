package blob.zf;

import blob.ar.TcpTransportImpl;

/**
 * TCP transport that pauses once the throttle's byte budget is exceeded and can add a fixed delay
 * before every write.
 */
public final class ThrottledChannel extends TcpTransportImpl {
    private final Throttle throttle;

    ThrottledChannel(int port, Throttle throttle) {
        super(port);
        this.throttle = throttle;
    }

    @Override
    public final boolean writeBytes(byte[] data) {
        Throttle throttle = this.throttle;

        try {
            // The shared Throttle's counter is updated without locking, so channels sharing one
            // throttle can race.
            throttle.bytesSent += data.length;
            if (throttle.bytesSent > throttle.limit) {
                long pauseMillis = throttle.pauseMillis;
                long windowNanos = throttle.windowNanos;
                long now = System.nanoTime();
                long end = throttle.windowStart + windowNanos;

                // Sleeps only while still inside the window; with limit 1000 and 1200 bytes sent
                // 100 ms after windowStart, it sleeps the full 500 ms.
                if (end > now) {
                    Thread.sleep(pauseMillis);
                }

                // The window restarts at the time read before sleeping.
                throttle.windowStart = now;
                throttle.bytesSent = 0;
            }

            if (throttle.delay > 0)
                Thread.sleep(throttle.delay);
        } catch (InterruptedException ignored) {
        }

        return super.writeBytes(data);
    }

    @Override
    public final boolean handle(byte[] msg) {
        return writeBytes(msg);
    }
}

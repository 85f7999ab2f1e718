/*
 * A task queue that reports rejected posts as a throttled overflow error and sends task errors to
 * the crash logger; offer forwards to post.
 */
package blob.queue;

import blob.crash.CrashLogger;
import blob.logging.Logger;
import blob.log.LogThrottle;
import blob.async.TaskQueue;

public final class BoundedMessageQueue
extends TaskQueue {
    private final LogThrottle overflowHandler = new LogThrottle();

    public BoundedMessageQueue(String name) {
        super(name);
    }

    @Override
    public final boolean post(Runnable task) {
        if (!super.post(task)) {
            // The throttle stands between the overflow and the log, and the caller still gets
            // false for the dropped task.
            this.overflowHandler.submit(() -> Logger.error("MessageQueue", "Message queue is overflowing"));
            return false;
        }
        return true;
    }

    @Override
    public final void onError(Throwable ex) {
        CrashLogger.report(ex);
    }

    @Override
    public final boolean offer(Object t) {
        return this.post((Runnable)t);
    }
}

/*
 * Records error log lines as timestamped entries in a list capped at 25, and ignores info,
 * warnings and status codes. After each new entry it dispatches an event through the bridge given
 * to the constructor, passing itself as both arguments.
 */
package blob.queue;

import blob.defer.EventBridge;
import blob.defer.EventDispatcher;
import blob.log.LogListener;

import java.util.LinkedList;
import java.util.NoSuchElementException;

public final class ErrorLog
implements LogListener {
    /**
     * The list is public and mutable, and entries are kept in arrival order, so the oldest is at
     * the head and is the one dropped at the cap.
     */
    public final LinkedList<Entry> entries = new LinkedList<Entry>();
    private final EventDispatcher logger;

    public ErrorLog(EventBridge log) {
        this.logger = log;
    }

    @Override
    public final void info(String tag, String msg) {
    }

    @Override
    public final void warning(String tag, String msg) {
    }

    @Override
    public final void error(String tag, String msg) {
        // Keeps only the most recent 25 errors
        if (this.entries.size() >= 25) {
            try {
                this.entries.removeFirst();
            }
            catch (NoSuchElementException ignored) {
            }
        }
        // The tail holds the newest entry, and the stored text is prefixed with "Error - " and the
        // tag.
        this.entries.add(new Entry(System.currentTimeMillis(), "Error - " + tag + ": " + msg));
        this.logger.dispatch(4, this, this);
    }

    @Override
    public final void onStatus(int code, int value) {
    }

    public static final class Entry {
        public final String message;
        public final long timestamp;

        public Entry(long stamp, String msg) {
            this.timestamp = stamp;
            this.message = msg;
        }
    }
}

package blob.logging;

import blob.log.LogListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Application log: each message goes to every registered handler. An instance names the class and
 * the level it logs for.
 */
public final class Logger {
    private static final List<LogListener> handlers = new CopyOnWriteArrayList<>();

    private final int level;
    private final String tag;

    public Logger(int level, Class<?> owner) {
        this.level = level;
        this.tag = owner.getSimpleName();
    }

    public Logger(int level, String tag) {
        this.level = level;
        this.tag = tag;
    }

    public static void addHandler(LogListener handler) {
        handlers.add(handler);
    }

    public static void addSink(LogListener... sinks) {
        for (LogListener sink : sinks) {
            addHandler(sink);
        }
    }

    /**
     * Debug messages go to the handlers as info.
     */
    public static void debug(String tag, String message) {
        for (LogListener handler : handlers) {
            handler.info(tag, message);
        }
    }

    public static void info(String tag, String message) {
        for (LogListener handler : handlers) {
            handler.info(tag, message);
        }
    }

    public static void warn(String tag, String message) {
        for (LogListener handler : handlers) {
            handler.warning(tag, message);
        }
    }

    public static void error(String tag, String message) {
        for (LogListener handler : handlers) {
            handler.error(tag, message);
        }
    }
}

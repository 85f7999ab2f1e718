package blob.log;

/**
 * Receives each log message with its tag, by level.
 */
public interface LogListener {
    void info(String tag, String msg);

    void warning(String tag, String msg);

    void error(String tag, String msg);

    /**
     * A status report of the logging source; listeners that keep no status ignore it.
     */
    default void onStatus(int code, int value) {
    }
}

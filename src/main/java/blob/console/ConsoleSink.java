package blob.console;

import blob.log.LogListener;

/**
 * Prints info to standard out, warnings and errors to standard error.
 */
public final class ConsoleSink implements LogListener {

    @Override
    public final void info(String tag, String msg) {
        System.out.println(tag + ": " + msg);
    }

    @Override
    public final void warning(String tag, String msg) {
        System.err.println("WARN " + tag + ": " + msg);
    }

    @Override
    public final void error(String tag, String msg) {
        System.err.println("ERROR " + tag + ": " + msg);
    }
}

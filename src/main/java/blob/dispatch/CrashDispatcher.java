package blob.dispatch;

import blob.crash.CrashLogger;
import blob.log.LogListener;
import blob.logging.FileSink;
import blob.logging.Logger;

import java.io.File;

/**
 * Writes the reports of the installed crash logger, which logs them under the tag "Crash", to
 * "crash.log" in the data folder, once started.
 */
public final class CrashDispatcher {
    private static final String CRASH_TAG = "Crash";

    private final File logFile;

    public CrashDispatcher(CrashLogger crashLogger, String basePath) {
        this.logFile = new File(basePath, "crash.log");
    }

    public void start() {
        final FileSink sink = new FileSink(logFile);
        Logger.addSink(new LogListener() {
            @Override
            public void info(String tag, String msg) {
            }

            @Override
            public void warning(String tag, String msg) {
            }

            @Override
            public void error(String tag, String msg) {
                if (CRASH_TAG.equals(tag)) {
                    sink.error(tag, msg);
                }
            }
        });
    }
}

package blob.crash;

import blob.crashlog.CrashEnvironment;
import blob.crashlog.SystemInfo;
import blob.logging.Logger;
import blob.service.NamedInterval;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Catches uncaught errors, writes a crash report and hands it to {@link #handleCrash}. Errors that
 * were caught and only need recording go through {@link #report(Throwable)}.
 */
public abstract class CrashLogger implements Thread.UncaughtExceptionHandler {
    protected final String name;
    protected final NamedInterval version;
    protected final SystemInfo systemInfo;
    protected final CrashEnvironment environment;
    protected Thread.UncaughtExceptionHandler defaultHandler;

    protected CrashLogger(String name, NamedInterval version, SystemInfo systemInfo, CrashEnvironment environment) {
        this.name = name;
        this.version = version;
        this.systemInfo = systemInfo;
        this.environment = environment;
    }

    public abstract String getReportTitle();

    public abstract String getReportSubject();

    /**
     * Shows or stores a finished report; the crash type is "crash" or "anr".
     */
    public abstract void handleCrash(String crashReport, Thread thread, Throwable throwable, String crashType);

    public abstract void onAppNotResponding();

    /**
     * Becomes the handler for uncaught errors; the previous handler is kept in
     * {@link #defaultHandler}.
     */
    public final void install() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        reportCrash(thread, throwable, "crash");
    }

    public final void reportCrash(Thread thread, Throwable throwable, String crashType) {
        String report = buildReport(thread, throwable, crashType);
        Logger.error("Crash", report);
        handleCrash(report, thread, throwable, crashType);
    }

    /**
     * Logs an error that was caught and handled, with its stack trace.
     */
    public static void report(Throwable throwable) {
        Logger.error("Crash", stackTrace(throwable));
    }

    private String buildReport(Thread thread, Throwable throwable, String crashType) {
        StringBuilder report = new StringBuilder();
        String title = getReportTitle();
        if (title != null) {
            report.append(title).append('\n');
        }
        String subject = getReportSubject();
        report.append(subject != null ? subject : name);
        if (version != null) {
            report.append(' ').append(version.label);
        }
        report.append(" (").append(crashType).append(")\n");
        report.append("OS: ").append(systemInfo.getOsName()).append('\n');
        report.append("Data: ").append(systemInfo.getDataPath()).append('\n');
        report.append("Thread: ").append(thread.getName()).append('\n');
        report.append(stackTrace(throwable));
        return report.toString();
    }

    private static String stackTrace(Throwable throwable) {
        StringWriter out = new StringWriter();
        throwable.printStackTrace(new PrintWriter(out));
        return out.toString();
    }
}

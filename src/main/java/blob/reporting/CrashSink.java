package blob.reporting;

import blob.crashlog.CrashEnvironment;

/**
 * The desktop's crash environment: reports stay on this machine, in the log and its files.
 */
public final class CrashSink implements CrashEnvironment {
}

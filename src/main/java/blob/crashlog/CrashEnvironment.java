package blob.crashlog;

/**
 * Where a crash logger's reports end up on the platform the program runs on.
 */
public interface CrashEnvironment {
}

package blob.crashlog;

/**
 * Stands for the main thread when it has stopped responding, so that its state can be reported.
 */
public class AppNotRespondingException extends Exception {
    public AppNotRespondingException() {
        super("Application not responding");
    }
}

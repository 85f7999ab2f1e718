package blob.remote;

/**
 * The host a background API task runs for.
 */
public interface TaskListener {
}

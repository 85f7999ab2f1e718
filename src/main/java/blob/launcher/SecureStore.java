package blob.launcher;

/**
 * The store the app keeps its secrets in, apart from its settings files.
 */
public final class SecureStore {
}

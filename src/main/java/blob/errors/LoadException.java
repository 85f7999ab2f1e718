package blob.errors;

import blob.storage.Persistable;

import java.util.ArrayList;
import java.util.List;

/**
 * Thrown when saved state could not be loaded; it lists each part that failed and why.
 */
public class LoadException extends RuntimeException {

    /**
     * One part that failed to load and the exception it failed with.
     */
    public static final class Failure {
        public final Persistable item;
        public final Exception cause;

        public Failure(Persistable item, Exception cause) {
            this.item = item;
            this.cause = cause;
        }
    }

    public final List<Failure> failures = new ArrayList<>();

    public LoadException(String message) {
        super(message);
    }

    public LoadException(List<Failure> failures) {
        super(failures.size() + " part(s) could not be loaded");
        this.failures.addAll(failures);
    }
}

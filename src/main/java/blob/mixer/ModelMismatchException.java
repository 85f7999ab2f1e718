package blob.mixer;

/**
 * Thrown when the console that answers is of another model than the one chosen.
 */
public class ModelMismatchException extends Exception {

    public ModelMismatchException(String message) {
        super(message);
    }
}

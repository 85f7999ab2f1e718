package blob.cli;

/**
 * Thrown when the command line does not match the declared options.
 */
public class ArgumentParseException extends Exception {
    public ArgumentParseException(String message) {
        super(message);
    }
}

package blob.errors;

/**
 * Thrown when a configuration cannot be read or applied.
 */
public class ConfigException extends RuntimeException {

    public ConfigException(String message) {
        super(message);
    }
}

package blob.errors;

/**
 * Thrown when a configuration cannot be read or applied.
 */
public class ConfigException extends Exception {

    public ConfigException(String message) {
        super(message);
    }
}

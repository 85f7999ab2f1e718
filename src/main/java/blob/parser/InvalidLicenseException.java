package blob.parser;

/**
 * Thrown when a licence text is malformed or its signature does not match.
 */
public final class InvalidLicenseException extends Exception {
    public InvalidLicenseException(String message) {
        super(message);
    }
}

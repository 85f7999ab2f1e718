package blob.prefs;

/**
 * Thrown when settings cannot be loaded.
 */
public class SettingsException extends Exception {

    public SettingsException(String message) {
        super(message);
    }
}

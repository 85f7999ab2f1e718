package blob.scopes;

/**
 * Told when the stored settings have changed.
 */
public interface SettingsListener {
    void onSettingsChanged();
}

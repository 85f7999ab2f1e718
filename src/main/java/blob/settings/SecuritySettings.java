package blob.settings;

/**
 * The security of a console: its password, the longest password it takes, and applying a new
 * password together with the ids of the buses it locks.
 */
public interface SecuritySettings {
    int getMaxPasswordLength();

    String getPassword();

    void apply(String password, int[] lockedIds);
}

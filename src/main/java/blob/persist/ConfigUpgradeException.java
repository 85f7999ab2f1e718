package blob.persist;

/**
 * Thrown when a stored configuration is of a version that cannot be upgraded.
 */
public class ConfigUpgradeException extends Exception {

    public ConfigUpgradeException() {
    }
}

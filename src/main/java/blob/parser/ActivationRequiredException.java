package blob.parser;

import blob.record.License;

/**
 * Thrown when a licence is genuine but not yet activated for this device.
 */
public final class ActivationRequiredException extends Exception {
    public final License license;

    public ActivationRequiredException(License license) {
        super("License not activated for this device");
        this.license = license;
    }
}

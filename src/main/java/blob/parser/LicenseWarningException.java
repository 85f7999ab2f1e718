package blob.parser;

import blob.record.License;

/**
 * Thrown when a licence is genuine but was activated for another device.
 */
public final class LicenseWarningException extends Exception {
    public final License license;

    public LicenseWarningException(License license) {
        super("License activated for another device");
        this.license = license;
    }
}

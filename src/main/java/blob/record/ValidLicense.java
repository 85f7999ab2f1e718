package blob.record;

/**
 * A licence whose signature matched and which was activated for this device.
 */
public class ValidLicense extends License {
}

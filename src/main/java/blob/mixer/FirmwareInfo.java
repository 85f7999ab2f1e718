package blob.mixer;

/**
 * A firmware version of a console model.
 */
public final class FirmwareInfo {
    public final String version;

    public FirmwareInfo(String version) {
        this.version = version;
    }
}

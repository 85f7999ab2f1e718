package blob.license;

import blob.serial.Label;

/**
 * Asks the licence server to activate a licence for one device.
 */
public class ActivationRequest {
    public ActivationRequest(String licenseId, String hwid) {
        this.licenseId = licenseId;
        this.hwid = hwid;
    }

    @Label
    public String licenseId;
    @Label
    public String hwid;
}

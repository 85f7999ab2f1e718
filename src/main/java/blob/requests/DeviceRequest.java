package blob.requests;

import blob.serial.Label;

/**
 * Names a licence and the device it was activated for.
 */
public class DeviceRequest {
    @Label
    public String uid;
    @Label
    public String hwid;
}

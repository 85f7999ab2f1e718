package blob.license;

import blob.serial.Label;

/**
 * The licence text the server signed for the device that asked.
 */
public class ActivationResponse {
    @Label
    public String license;
}

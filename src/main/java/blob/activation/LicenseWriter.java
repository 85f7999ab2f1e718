package blob.activation;

import blob.config.ConfigMapper;
import blob.device.DeviceIdException;
import blob.device.DeviceIdProvider;
import blob.license.ActivationRequest;
import blob.record.License;

/**
 * Writes the request for activating a licence for this device offline, as the server reads it.
 */
public final class LicenseWriter {
    private final DeviceIdProvider deviceId;

    public LicenseWriter(DeviceIdProvider deviceId) {
        this.deviceId = deviceId;
    }

    public final String write(License license) throws DeviceIdException {
        return ConfigMapper.toJson(new ActivationRequest(license.licenseId, deviceId.getId()), true);
    }
}

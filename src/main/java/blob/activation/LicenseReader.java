package blob.activation;

import blob.api.ApiException;
import blob.api.AppApi;
import blob.device.DeviceIdException;
import blob.device.DeviceIdProvider;
import blob.license.ActivationRequest;
import blob.record.License;

import java.io.IOException;

/**
 * Activates a licence online for this device and returns the licence text the server signed.
 */
public final class LicenseReader {
    private final DeviceIdProvider deviceId;

    public LicenseReader(DeviceIdProvider deviceId) {
        this.deviceId = deviceId;
    }

    public final String read(License license) throws ApiException, IOException, DeviceIdException, InterruptedException {
        ActivationRequest request = new ActivationRequest(license.licenseId, deviceId.getId());
        if (Thread.interrupted()) {
            throw new InterruptedException();
        }
        return new AppApi().activateLicense(request).license;
    }
}

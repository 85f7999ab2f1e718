package blob.license;

import blob.activation.LicenseReader;
import blob.activation.LicenseWriter;
import blob.device.DeviceIdProvider;
import blob.mixer.MixerModel;
import blob.record.License;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.util.List;

public interface LicenseManager extends StatusHolder
{
    void refresh();
    
    License getLicense(final String p0);
    
    DeviceIdProvider getDeviceId();
    
    String getAppId();
    
    boolean isCompatible(final String p0);
    
    LicenseReader getLicenseReader();
    
    LicenseWriter getLicenseWriter();
    
    boolean isLicensedFor(final MixerModel p0);
    
    boolean isAppLicensed(final String p0);
    
    boolean hasEverythingLicense();
    
    List<License> getActiveLicenses();
    
    List<License> getPendingLicenses();
    
    List<License> removeLicenses(final String p0);
    
    ActivationResult activate(final String p0) throws LicenseExpiredException, IOException, CertificateException;
    
    ActivationResult reactivate(final String p0, final String p1) throws LicenseExpiredException, IOException, CertificateException;
}

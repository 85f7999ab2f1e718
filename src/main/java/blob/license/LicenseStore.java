package blob.license;

import blob.record.License;

import java.io.IOException;
import java.security.cert.CertificateException;

public interface LicenseStore
{
    License findLicense(final String p0);
    
    boolean hasLicense(final String p0);
    
    void applyLicense(final String p0) throws LicenseExpiredException, IOException, CertificateException;
}

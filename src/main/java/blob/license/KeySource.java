package blob.license;

import java.security.PublicKey;
import java.security.cert.CertificateException;

public interface KeySource
{
    PublicKey getPublicKey() throws CertificateException;
}

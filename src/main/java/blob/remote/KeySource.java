package blob.remote;

import java.io.IOException;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

/**
 * The publisher's public key, read from the X.509 certificate shipped beside this class.
 */
public final class KeySource implements blob.license.KeySource {
    private static final String CERTIFICATE = "publisher.crt";

    @Override
    public final PublicKey getPublicKey() throws CertificateException {
        return publicKey();
    }

    public static PublicKey publicKey() throws CertificateException {
        try (InputStream in = KeySource.class.getResourceAsStream(CERTIFICATE)) {
            if (in == null) {
                throw new CertificateException("Certificate not found: " + CERTIFICATE);
            }
            return CertificateFactory.getInstance("X.509").generateCertificate(in).getPublicKey();
        } catch (IOException e) {
            throw new CertificateException(e);
        }
    }
}

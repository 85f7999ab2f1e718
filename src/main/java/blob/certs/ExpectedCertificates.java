package blob.certs;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Collection;

/**
 * The certificates the program's jar must be signed with, read from the file shipped beside this
 * class.
 */
public final class ExpectedCertificates {
    private static final String CERTIFICATES = "expected.crt";

    private ExpectedCertificates() {
    }

    public static Certificate[] load() throws CertificateException {
        try (InputStream in = ExpectedCertificates.class.getResourceAsStream(CERTIFICATES)) {
            if (in == null) {
                throw new CertificateException("Certificates not found: " + CERTIFICATES);
            }
            Collection<? extends Certificate> certificates = CertificateFactory.getInstance("X.509").generateCertificates(in);
            if (certificates.isEmpty()) {
                throw new CertificateException("No certificate in " + CERTIFICATES);
            }
            return certificates.toArray(new Certificate[0]);
        } catch (IOException e) {
            throw new CertificateException(e);
        }
    }
}

package blob.jar;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.CodeSource;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Locates the running jar and checks that a jar is signed with a given key.
 */
public final class JarVerifier {
    private JarVerifier() {
    }

    /**
     * Returns where the program's classes were loaded from, or null when that is unknown.
     */
    public static URI locateJar() throws URISyntaxException {
        CodeSource source = JarVerifier.class.getProtectionDomain().getCodeSource();
        if (source == null || source.getLocation() == null) {
            return null;
        }
        return source.getLocation().toURI();
    }

    /**
     * Every entry outside META-INF must be signed by a certificate that holds the key.
     */
    public static void verify(File jar, PublicKey key) throws IOException, CertificateException {
        boolean any = false;
        try (JarFile file = new JarFile(jar, true)) {
            byte[] buffer = new byte[8192];
            Enumeration<JarEntry> entries = file.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                    continue;
                }
                // The signature is checked while the entry is read; a mismatch throws.
                try (InputStream in = file.getInputStream(entry)) {
                    while (in.read(buffer) != -1) {
                    }
                } catch (SecurityException e) {
                    throw new CertificateException("Invalid signature: " + entry.getName(), e);
                }
                if (!signedWith(entry.getCertificates(), key)) {
                    throw new CertificateException("Entry not signed: " + entry.getName());
                }
                any = true;
            }
        }
        if (!any) {
            throw new CertificateException("Jar is empty: " + jar);
        }
    }

    private static boolean signedWith(Certificate[] certificates, PublicKey key) {
        if (certificates == null) {
            return false;
        }
        for (Certificate certificate : certificates) {
            if (certificate.getPublicKey().equals(key)) {
                return true;
            }
        }
        return false;
    }
}

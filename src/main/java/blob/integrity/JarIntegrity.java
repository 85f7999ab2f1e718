package blob.integrity;

import blob.jar.JarVerifier;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * Reads the running jar's manifest and checks its signatures.
 */
public final class JarIntegrity {
    private JarIntegrity() {
    }

    /**
     * Returns the main attributes' values in the order of the names, null where one is missing.
     * Throws IOException when the class was not loaded from a jar.
     */
    public static String[] readManifestValues(Class<?> owner, String... names) throws ClassNotFoundException, IOException {
        URL resource = owner.getResource(owner.getSimpleName() + ".class");
        if (resource == null) {
            throw new ClassNotFoundException(owner.getName());
        }
        URLConnection connection = resource.openConnection();
        if (!(connection instanceof JarURLConnection)) {
            throw new IOException("Not loaded from a jar: " + resource);
        }
        Manifest manifest = ((JarURLConnection) connection).getManifest();
        String[] values = new String[names.length];
        if (manifest != null) {
            Attributes attributes = manifest.getMainAttributes();
            for (int i = 0; i < names.length; i++) {
                values[i] = attributes.getValue(names[i]);
            }
        }
        return values;
    }

    /**
     * True when the running jar's every class and resource outside META-INF is signed by one of
     * the expected certificates; false when it is not, or when the program does not run from a
     * jar.
     */
    public static boolean verifySigners(Certificate[] expected) throws CertificateException {
        File jar;
        try {
            URI location = JarVerifier.locateJar();
            if (location == null) {
                return false;
            }
            jar = new File(location);
        } catch (URISyntaxException | IllegalArgumentException e) {
            return false;
        }
        if (!jar.isFile()) {
            return false;
        }
        try (JarFile file = new JarFile(jar, true)) {
            byte[] buffer = new byte[8192];
            boolean any = false;
            Enumeration<JarEntry> entries = file.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                    continue;
                }
                try (InputStream in = file.getInputStream(entry)) {
                    while (in.read(buffer) != -1) {
                    }
                } catch (SecurityException e) {
                    return false;
                }
                Certificate[] signers = entry.getCertificates();
                if (signers == null || Arrays.stream(signers).noneMatch(s -> Arrays.asList(expected).contains(s))) {
                    return false;
                }
                any = true;
            }
            return any;
        } catch (IOException e) {
            throw new CertificateException(e);
        }
    }
}

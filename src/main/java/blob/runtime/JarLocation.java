package blob.runtime;

import java.net.URI;
import java.net.URISyntaxException;
import java.security.CodeSource;

/**
 * Where the program's own jar (or class folder) lies.
 */
public final class JarLocation {
    private JarLocation() {
    }

    /**
     * Returns null when the code source is not known.
     */
    public static URI getUri() throws URISyntaxException {
        CodeSource source = JarLocation.class.getProtectionDomain().getCodeSource();
        if (source == null || source.getLocation() == null) {
            return null;
        }
        return source.getLocation().toURI();
    }
}

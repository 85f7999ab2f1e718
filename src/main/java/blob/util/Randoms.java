package blob.util;

import java.security.SecureRandom;
import java.util.Base64;

/**
 * Random values for one-time secrets.
 */
public final class Randoms {
    private static final SecureRandom RANDOM = new SecureRandom();

    private Randoms() {
    }

    /**
     * 32 random bytes as 43 URL-safe characters without padding, fit for an OAuth code verifier.
     */
    public static String token() {
        byte[] bytes = new byte[32];
        RANDOM.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}

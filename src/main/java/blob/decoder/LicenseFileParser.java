package blob.decoder;

import blob.api.ApiException;
import blob.config.ConfigFileWriter;
import blob.config.ConfigSerializer;
import blob.record.License;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Reads the licence data of a licence text without checking its signature, to tell which licence
 * a file holds.
 */
public final class LicenseFileParser {
    private LicenseFileParser() {
    }

    public static License parse(String text) throws IOException {
        final ConfigFileWriter json = new ConfigFileWriter();
        try {
            final byte[] data = Base64.getDecoder().decode(json.parse(text).getString("data", ""));
            return ConfigSerializer.read(new License(), json.parse(new String(data, StandardCharsets.UTF_8)), false);
        } catch (IllegalArgumentException | ApiException e) {
            throw new IOException("Malformed license: " + e.getMessage(), e);
        }
    }
}

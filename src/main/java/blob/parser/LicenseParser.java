package blob.parser;

import blob.config.ApplicationContext;
import blob.config.ConfigFileWriter;
import blob.config.ConfigSerializer;
import blob.device.DeviceIdException;
import blob.device.DeviceIdProvider;
import blob.record.License;
import blob.record.ValidLicense;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Base64;

/**
 * Reads a licence text: a JSON object whose "data" holds the licence as Base64 JSON and whose
 * "signature" holds the publisher's signature of those data, also Base64. A licence is valid only
 * when the signature matches and it was activated for this device.
 */
public final class LicenseParser {
    private final Signature verifier;
    private final String deviceId;

    /**
     * Fails with an IOException when the publisher's key cannot verify signatures, and when the
     * device's identifier cannot be read.
     */
    public LicenseParser(PublicKey publicKey, DeviceIdProvider deviceId) throws IOException, DeviceIdException {
        try {
            verifier = Signature.getInstance(signatureAlgorithm(publicKey));
            verifier.initVerify(publicKey);
        } catch (GeneralSecurityException e) {
            throw new IOException("License key unusable: " + e.getMessage(), e);
        }
        this.deviceId = deviceId.getId();
    }

    /**
     * Fails with an IOException when the text is no JSON object.
     */
    public final License parse(String text) throws IOException, InvalidLicenseException, DeviceIdException, ActivationRequiredException, LicenseWarningException {
        final ConfigFileWriter json = new ConfigFileWriter();
        final ApplicationContext envelope = json.parse(text);
        final byte[] data;
        final byte[] signature;
        try {
            data = Base64.getDecoder().decode(envelope.getString("data", ""));
            signature = Base64.getDecoder().decode(envelope.getString("signature", ""));
        } catch (IllegalArgumentException e) {
            throw new InvalidLicenseException("Malformed license: " + e.getMessage());
        }
        try {
            verifier.update(data);
            if (data.length == 0 || !verifier.verify(signature)) {
                throw new InvalidLicenseException("License signature invalid");
            }
        } catch (GeneralSecurityException e) {
            throw new InvalidLicenseException("License signature invalid: " + e.getMessage());
        }
        final ApplicationContext fields;
        final ValidLicense license;
        try {
            fields = json.parse(new String(data, StandardCharsets.UTF_8));
            license = ConfigSerializer.read(new ValidLicense(), fields, true);
        } catch (Exception e) {
            throw new InvalidLicenseException("Malformed license data: " + e.getMessage());
        }
        final String hwid = fields.getString("hwid", null);
        if (hwid == null || hwid.isEmpty()) {
            throw new ActivationRequiredException(license);
        }
        if (!hwid.equals(deviceId)) {
            throw new LicenseWarningException(license);
        }
        return license;
    }

    private static String signatureAlgorithm(PublicKey key) {
        return "EC".equals(key.getAlgorithm()) ? "SHA256withECDSA" : "SHA256with" + key.getAlgorithm();
    }
}

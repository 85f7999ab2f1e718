package blob.zf;

import java.net.URI;

import javax.net.ssl.SSLParameters;

/**
 * Endpoint whose SSL parameter hook keeps the parameters as given.
 */
public abstract class SecureEndpoint extends blob.aqs.b {
    public SecureEndpoint(URI url) {
        super(url);
    }

    @Override
    public final void a(SSLParameters sslParameters) {
        // Leaves the SSL parameters unchanged.
    }

}

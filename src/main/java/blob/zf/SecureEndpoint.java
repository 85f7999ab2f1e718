package blob.zf;

import blob.socket.WebSocketTransport;

import java.net.URI;

import javax.net.ssl.SSLParameters;

/**
 * Endpoint whose SSL parameter hook keeps the parameters as given.
 */
public abstract class SecureEndpoint extends WebSocketTransport {
    public SecureEndpoint(URI url) {
        super(url);
    }

    @Override
    public final void onSetSslParameters(SSLParameters sslParameters) {
        // Leaves the SSL parameters unchanged.
    }

}

package blob.oauthclient;

/**
 * What the OAuth client is started with: whether it is enabled and where the login redirects to.
 */
public final class OAuthClientConfig {
    public final boolean enabled;
    public final String redirectUri;

    public OAuthClientConfig(boolean enabled, String redirectUri) {
        this.enabled = enabled;
        this.redirectUri = redirectUri;
    }
}

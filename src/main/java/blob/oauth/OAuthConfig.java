/*
 * Holds the settings for an OAuth client: an enabled flag copied from the global settings, and a
 * redirect URI that is an https callback on Android and a custom-scheme URI on other platforms.
 */
package blob.oauth;

import blob.platform.Platform;
import blob.platform.PlatformInfo.PlatformType;
import blob.oauthclient.OAuthClientConfig;
import blob.settings7.GlobalSettings;

public final class OAuthConfig {
    private final boolean enabled;
    private String redirectUri = "exampleapp://oauth2redirect";

    public OAuthConfig(GlobalSettings settings) {
        this.enabled = settings.rmDev;
        if (Platform.getType() == PlatformType.Android) {
            redirectUri = "https://app.example/app-callback/oauth2redirect" ;
        }
    }

    /**
     * Each call builds a new client from the current values.
     */
    public OAuthClient createConfig() {
        return new OAuthClient(new OAuthClientConfig(enabled,redirectUri));
    }
}

package blob.web;

import blob.serial.Label;

/**
 * The tokens an OAuth token endpoint answers with: the access token, the token that renews it and
 * how long the access token lasts, in seconds.
 */
public final class Tokens {
    @Label("access_token")
    public String accessToken;

    @Label("refresh_token")
    public String refreshToken;

    @Label("token_type")
    public String tokenType;

    @Label("expires_in")
    public long expiresIn;
}

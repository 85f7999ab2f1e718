package blob.oauth;

import blob.agent.Connection;
import blob.api.ApiException;
import blob.config.ApplicationContext;
import blob.config.ConfigFileWriter;
import blob.http.HttpClient;
import blob.oauthclient.OAuthClientConfig;
import blob.web.HttpResponse;
import blob.web.Tokens;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The client of the remote account: the tokens of the login and the verifier of a login under
 * way, the requests made with them and the addresses of the account's pages.
 */
public final class OAuthClient {
    public final boolean enabled;
    public final String redirectUri;
    /**
     * The authUrl system property, when set, replaces the default base URL.
     */
    public final String baseUrl;
    public final FormClient http = new FormClient();
    public String codeVerifier;
    public Tokens tokens;
    /**
     * When the access token runs out, in milliseconds; 0 while that is not known.
     */
    private long expiresAt;

    public OAuthClient(OAuthClientConfig config) {
        this.enabled = config.enabled;
        this.redirectUri = config.redirectUri;
        String property = System.getProperty("authUrl");
        this.baseUrl = property != null ? property : "https://auth.product.example";
    }

    /**
     * Takes stored tokens; their lifetime is not known, so they count as run out until renewed.
     */
    public void setTokens(Tokens tokens) {
        this.tokens = tokens;
        this.expiresAt = 0;
    }

    /**
     * Takes tokens just answered by the token endpoint.
     */
    public void updateTokens(Tokens tokens) {
        this.tokens = tokens;
        this.expiresAt = System.currentTimeMillis() + tokens.expiresIn * 1000L;
    }

    public boolean isValid() {
        return tokens != null && tokens.accessToken != null && System.currentTimeMillis() < expiresAt;
    }

    public <T> T parseResponse(HttpResponse response, Class<T> cls) throws IOException {
        return HttpClient.deserialize(new ConfigFileWriter().parse(response.body), cls);
    }

    /**
     * The consoles the account reaches through its agents.
     */
    public List<Connection> fetchConnections() throws ApiException, IOException {
        http.authorize(tokens.accessToken);
        HttpResponse response = http.get(baseUrl + "/connections");
        if (response.status != 200) {
            throw new ApiException(response.body, response.status);
        }
        ApplicationContext data = new ConfigFileWriter().parse(response.body);
        List<Connection> list = new ArrayList<>();
        for (ApplicationContext item : data.getArray("connections", new ApplicationContext[0])) {
            list.add(HttpClient.deserialize(item, Connection.class));
        }
        return list;
    }

    /**
     * The web socket address of the agent, on the host of the base URL.
     */
    public String agentUrl(String agentId) {
        return baseUrl.replaceFirst("^http", "ws") + "/agents/" + agentId;
    }

    public String manageUrl() {
        return baseUrl + "/manage";
    }

    /**
     * Sends form posts and plain gets, with the access token once one is given.
     */
    public static final class FormClient {
        private String authorization;

        /**
         * Readies the client for a token request, which goes without the old access token.
         */
        public void prepare() {
            authorization = null;
        }

        public void authorize(String accessToken) {
            authorization = "Bearer " + accessToken;
        }

        public HttpResponse get(String url) throws IOException {
            HttpURLConnection connection = open(url, "GET");
            return new HttpResponse(connection.getResponseCode(), readBody(connection));
        }

        public HttpResponse post(String url, Map<String, String> form) throws IOException {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> entry : form.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8)).append('=')
                        .append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8));
            }
            HttpURLConnection connection = open(url, "POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            return new HttpResponse(connection.getResponseCode(), readBody(connection));
        }

        private HttpURLConnection open(String url, String method) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setRequestProperty("Accept", "application/json");
            if (authorization != null) {
                connection.setRequestProperty("Authorization", authorization);
            }
            return connection;
        }

        private static String readBody(HttpURLConnection connection) throws IOException {
            InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                return "";
            }
            try (InputStream stream = in) {
                return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
    }
}

/*
 * Wraps the HTTP client used to reach the product backend. It builds page URLs and request URLs
 * from one base URL, sends GET and POST calls, and checks each response before returning it. A
 * status of 500 or more, or an "error" field in the parsed body, becomes an ApiException.
 * Otherwise the "data" node is deserialized into the requested class, or null is returned when no
 * class is given.
 */
package blob.api;

import blob.config.ApplicationContext;
import blob.http.HttpClient;
import blob.http.HttpResult;
import lombok.SneakyThrows;

import java.io.IOException;
import java.net.MalformedURLException;

public class ApiClient {
    protected final HttpClient http = new HttpClient();
    protected final String baseUrl;

    public ApiClient() {
        this.http.hosts.add("api.product.example");
        this.http.hosts.add("api.vendor.example");
        // The backendUrl system property replaces the default base URL when it is set. It is read
        // once in the constructor, so changing it later does not affect a client that already
        // exists.
        String property = System.getProperty("backendUrl");
        if (property != null) {
            this.baseUrl = property;
        } else {
            this.baseUrl = "https://api.product.example/backend/api/client";
        }
    }

    public final String helpUrl() {
        return this.baseUrl + "/openPage/help";
    }

    public final String manualUrl() {
        return this.baseUrl + "/openPage/manual";
    }

    /**
     * str is appended as given, without encoding: "pro" gives baseUrl + "/openPage/shop/pro".
     */
    public final String shopUrl(String str) {
        return this.baseUrl + "/openPage/shop/" + str;
    }

    public final String registerUrl() {
        return this.baseUrl + "/openPage/register";
    }

    public final String licensesUrl() {
        return this.baseUrl + "/openPage/licenses";
    }

    public final String profileUrl() {
        return this.baseUrl + "/openPage/profile";
    }

    public final <T> T get(String str, Class<T> cls) throws MalformedURLException {
        String urlString = resolve(str);
        return decode(http.get(urlString), cls);
    }

    public final <T> T post(String str, Object obj, Class<T> cls) throws IOException {
        String urlString = resolve(str);
        HttpClient client = http;
        return decode(client.post(urlString, client.serialize(obj)), cls);
    }

    /**
     * Any string starting with "http" counts as absolute and is used unchanged; every other string
     * is appended to baseUrl, so "/licenses/own" becomes baseUrl + "/licenses/own".
     */
    private String resolve(String str) {
        if (!str.startsWith("http")) {
            return baseUrl + str;
        }
        return str;
    }

    /**
     * checkResponse runs even when cls is null, so callers that pass null still get an
     * ApiException for failed responses but receive no result.
     */
    final <T> T decode(HttpResult response, Class<T> cls) {
        ApplicationContext data = checkResponse(response);
        if (cls == null) {
            return null;
        }
        return HttpClient.deserialize(data, cls);
    }

    @SneakyThrows
    private ApplicationContext checkResponse(HttpResult response) {
        if (response.status >= 500) {
            throw new ApiException(response.body, response.status);
        }
        ApplicationContext json = http.parser.parse(response.body);
        String error = json.getString("error", (String) null);
        if (error != null) {
            throw new ApiException(error, response.status);
        }
        return json.getNode("data");
    }
}

/*
 * Parses URI query strings into maps and builds query strings back from maps, decoding and
 * encoding each key and value as UTF-8.
 */
package blob.net;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public final class QueryStrings {

    public static Map<String, String> parseQuery(URI uri) {
        // The URI must have a query. A pair with no = maps to the empty string, and a later
        // duplicate key replaces the earlier one.
        final String[] pairs = uri.getRawQuery().split("&");
        final Map<String, String> query = new HashMap<>();
        String key, value[];
        for (String pair : pairs) try {
            // A limit of 2 keeps any further = inside the value, so a=b=c gives key a and value
            // b=c.
            value = pair.split("=", 2);
            key = URLDecoder.decode(value[0], "UTF-8");
            query.put(key, value.length > 1 ? URLDecoder.decode(value[1], "UTF-8") : "");
        }
        catch (UnsupportedEncodingException ignored) {}
        return query;
    }

    public static String buildUrl(final String url, final Map<String, String> query) throws UnsupportedEncodingException {
        // URLEncoder turns spaces into +, and this is replaced with %20 for URLs; a literal + is
        // already %2B, so it is unaffected. buildQuery keeps the + form.
        return url + "?" + encodeEntries(query, new Encoder() { @Override public String encode(String in) throws UnsupportedEncodingException {
            return URLEncoder.encode(in, "utf-8").replace("+", "%20"); } });
    }

    public static String buildQuery(final Map<String, String> query) throws UnsupportedEncodingException {
        return encodeEntries(query, new Encoder() { @Override public String encode(String in) throws UnsupportedEncodingException {
            return URLEncoder.encode(in, "utf-8"); } });
    }

    interface Encoder {
        String encode(final String in) throws UnsupportedEncodingException;
    }

    /**
     * Entries follow the map's iteration order, joined by &; an empty map gives an empty string,
     * so buildUrl then ends in a bare ?.
     */
    private static String encodeEntries(final Map<String, String> query, final Encoder enc) throws UnsupportedEncodingException {
        boolean first = true;
        final StringBuilder out = new StringBuilder();
        for (final Map.Entry<String, String> e : query.entrySet()) {
            if (first) first = false;
            else out.append("&");
            out.append(enc.encode(e.getKey()));
            out.append("=");
            out.append(enc.encode(e.getValue()));
        }
        return out.toString();
    }
}

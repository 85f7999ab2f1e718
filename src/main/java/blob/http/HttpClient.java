package blob.http;

import blob.config.ApplicationContext;
import blob.config.ConfigFileWriter;
import blob.config.ConfigMapper;
import blob.config.ConfigSerializer;
import lombok.SneakyThrows;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Plain HTTP calls with JSON bodies. Cookies set here are sent only to the hosts in {@link #hosts}.
 * Failures of the connection leave the methods as IOException.
 */
public final class HttpClient {
    public final List<String> hosts = new ArrayList<>();
    public final ConfigFileWriter parser = new ConfigFileWriter();
    private final Map<String, String> cookies = new LinkedHashMap<>();

    public final synchronized void setCookie(String name, String value) {
        cookies.put(name, value);
    }

    public final String serialize(Object value) {
        return ConfigMapper.toJson(value, true);
    }

    /**
     * A fresh object of the class, filled from the data; null when there is no data.
     */
    @SneakyThrows
    public static <T> T deserialize(ApplicationContext data, Class<T> cls) {
        if (data == null) {
            return null;
        }
        return ConfigSerializer.read(cls.getDeclaredConstructor().newInstance(), data, false);
    }

    @SneakyThrows
    public final HttpResult get(String url) throws MalformedURLException {
        HttpURLConnection connection = open(url, "GET");
        return new HttpResult(connection.getResponseCode(), readBody(connection));
    }

    @SneakyThrows
    public final HttpResult post(String url, String json) {
        HttpURLConnection connection = open(url, "POST");
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return new HttpResult(connection.getResponseCode(), readBody(connection));
    }

    @SneakyThrows
    public final HttpResult upload(String url, InputStream in) throws MalformedURLException {
        HttpURLConnection connection = open(url, "POST");
        connection.setRequestProperty("Content-Type", "application/octet-stream");
        connection.setDoOutput(true);
        connection.setChunkedStreamingMode(0);
        try (OutputStream out = connection.getOutputStream()) {
            in.transferTo(out);
        }
        return new HttpResult(connection.getResponseCode(), readBody(connection));
    }

    /**
     * A body of status 200 is written to the file, reporting progress; any other body is returned
     * as text and the file is left alone.
     */
    @SneakyThrows
    public final HttpResult download(String url, File file, ProgressListener progress) throws MalformedURLException {
        HttpURLConnection connection = open(url, "GET");
        int status = connection.getResponseCode();
        if (status != 200) {
            return new HttpResult(status, readBody(connection));
        }
        long total = connection.getContentLengthLong();
        long done = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (Thread.interrupted()) {
                    throw new InterruptedException();
                }
                out.write(buffer, 0, read);
                done += read;
                progress.downloadProgressChanged(total, done, total > 0 ? done * 100f / total : 0f);
            }
        }
        return new HttpResult(status, "");
    }

    @SneakyThrows
    public final void downloadUpdate(String url, File file, ProgressListener progress) throws MalformedURLException {
        HttpResult response = download(url, file, progress);
        if (response.status != 200) {
            throw new IOException("Could not download update: " + response.status);
        }
    }

    private HttpURLConnection open(String url, String method) throws IOException {
        URL target = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Accept", "application/json");
        synchronized (this) {
            if (!cookies.isEmpty() && hosts.contains(target.getHost())) {
                StringBuilder header = new StringBuilder();
                for (Map.Entry<String, String> cookie : cookies.entrySet()) {
                    if (header.length() > 0) {
                        header.append("; ");
                    }
                    header.append(cookie.getKey()).append('=').append(cookie.getValue());
                }
                connection.setRequestProperty("Cookie", header.toString());
            }
        }
        return connection;
    }

    private static String readBody(HttpURLConnection connection) throws IOException {
        InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
        if (in == null) {
            return "";
        }
        try (InputStream body = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            body.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }
}

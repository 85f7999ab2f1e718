package blob.router;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.apo.ApiRequest;
import blob.apo.ApiResponse;
import blob.apr.RouteBuilder;
import blob.aps.SerialLambdas;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.eclipse.jetty.server.ServerConnector;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class RouterServerTest {

    private final RouterServer server = new RouterServer();

    public static final class AppInfo {
        public String version;
        public int versionCode;
    }

    static ApiResponse info(final ApiRequest request) {
        final AppInfo info = new AppInfo();
        info.version = "1.0";
        info.versionCode = 7;
        return request.respond().ok(info);
    }

    @AfterEach
    void stop() throws Exception {
        server.socketServer.stop();
    }

    private HttpResponse<String> get(final String path) throws Exception {
        final int port = ((ServerConnector) server.socketServer.getConnectors()[0]).getLocalPort();
        return HttpClient.newHttpClient().send(
                HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + path)).build(),
                HttpResponse.BodyHandlers.ofString());
    }

    @Test
    void aRegisteredRouteAnswersWithJsonAndAnUnknownPathIsNotFound() throws Exception {
        final RouteBuilder route = server.dispatcher.get();
        route.path = "/info";
        route.build((SerialLambdas.SerializableConsumer) RouterServerTest::info);
        server.start(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));

        final HttpResponse<String> reply = get("/info");
        assertEquals(200, reply.statusCode());
        assertTrue(reply.body().contains("\"version\""), reply.body());
        assertTrue(reply.body().contains("1.0"), reply.body());

        assertTrue(get("/nothing/here").body().contains("Not found"));
    }
}

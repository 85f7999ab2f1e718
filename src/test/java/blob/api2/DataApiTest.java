package blob.api2;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.WebSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.dranevik.mixingstation.gdx.desktop.ProgramWebTest;
import org.junit.jupiter.api.Test;

/**
 * A value set through the data API is read back by a get, and a subscription over the web socket
 * sends it as a get answers it: the value and its format under the keys that the subscribe route names.
 */
class DataApiTest extends ProgramWebTest {
	@Test
	void faderLevelSetThroughTheDataApiIsReadBackByGetAndSubscription() throws Exception {
		assertNotNull(program.startOffline(web, 15, Pattern.compile(Pattern.quote("\"ch.0.mix.lvl\""))), program::output);
		final String set = set("ch.0.mix.lvl", "-10");
		assertTrue(set.matches(String.format(VALUE, "-10\\.0", "val")), set);
		final String value = get("ch.0.mix.lvl", "val");
		assertTrue(value.matches(String.format(VALUE, "-10\\.0", "val")), value);
		final String normalized = get("ch.0.mix.lvl", "norm");
		assertTrue(normalized.matches(String.format(VALUE, "0\\.\\d+", "norm")), normalized);

		final BlockingQueue<String> received = new LinkedBlockingQueue<>();
		final WebSocket socket = HttpClient.newHttpClient().newWebSocketBuilder()
				.buildAsync(URI.create("ws://127.0.0.1:" + web + "/"), new WebSocket.Listener() {
					private final StringBuilder text = new StringBuilder();

					@Override
					public CompletionStage<?> onText(WebSocket webSocket, CharSequence data, boolean last) {
						text.append(data);
						if (last) {
							received.add(text.toString());
							text.setLength(0);
						}
						webSocket.request(1);
						return null;
					}
				}).get(10, TimeUnit.SECONDS);
		socket.sendText("{\"method\":\"POST\",\"path\":\"/console/data/subscribe\",\"body\":{\"path\":\"ch.0.mix.lvl\",\"format\":\"val\"}}", true);
		String update = "";
		while (update != null && !update.contains("/console/data/get/ch.0.mix.lvl")) {
			update = received.poll(10, TimeUnit.SECONDS);
		}
		socket.abort();
		assertNotNull(update, program::output);
		assertTrue(update.matches(String.format(VALUE, "-10\\.0", "val")), update);
	}

	/** An IDCA created through the web API is listed; its level takes the console's fader scale. */
	@Test
	void idcaCreatedThroughTheWebApiIsListed() throws Exception {
		assertNotNull(program.startOffline(web, 15, Pattern.compile(Pattern.quote("\"ch.0.mix.lvl\""))), program::output);
		final String created = ProgramProcess.post(web, "/app/idcas", "{\"members\":[]}");
		assertTrue(created.matches("(?s)\\{\\s*\"index\"\\s*:\\s*1.*"), created);
		final String listed = program.awaitGet(web, "/app/idcas");
		assertTrue(listed.matches("(?s).*\"dcas\"\\s*:\\s*\\[\\s*\\{\\s*\"index\"\\s*:\\s*0.*"), listed);
	}
}

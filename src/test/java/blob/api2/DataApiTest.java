package blob.api2;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.WebSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.dranevik.mixingstation.gdx.desktop.ProgramWebTest;
import org.junit.jupiter.api.Test;

/**
 * A value set through the data API is read back by a get, converted and described by the data
 * routes, and a subscription over the web socket sends it as a get answers it: the value and its
 * format under the keys that the subscribe route names, until it is unsubscribed; a metering
 * subscription pushes the channel's meter until it is unsubscribed.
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
		final String toNormalized = program.awaitGet(web, "/convert/ch.0.mix.lvl/vton/-10");
		assertTrue(toNormalized.matches(String.format(VALUE, "0\\.556", "norm")), toNormalized);
		final String toValue = program.awaitGet(web, "/convert/ch.0.mix.lvl/ntov/0.5");
		assertTrue(toValue.matches(String.format(VALUE, "-15\\.0", "val")), toValue);
		for (String definitions : new String[] {"definitions", "definitions2"}) {
			final String definition = program.awaitGet(web, "/console/data/" + definitions + "/ch.0.mix.lvl");
			assertTrue(definition.matches("(?s).*\"ch\\.0\\.mix\\.lvl\"\\s*:\\s*\\{\\s*\"type\"\\s*:\\s*\"Float\",\\s*\"unit\"\\s*:\\s*\" dB\".*"), definition);
		}
		final String mix = program.awaitGet(web, "/console/data/paths/ch.0.mix");
		assertTrue(mix.matches("(?s)\\{\\s*\"name\"\\s*:\\s*\"mix\".*\"path\"\\s*:\\s*\"ch\\.0\\.mix\\.lvl\".*"), mix);
		assertTrue(program.awaitGet(web, "/console/information").matches("(?s).*\"strips\"\\s*:\\s*\\[\\s*\\{\\s*\"index\"\\s*:\\s*0,\\s*\"type\"\\s*:\\s*0,\\s*\"typeName\"\\s*:\\s*\"Input\".*"));
		assertTrue(program.awaitGet(web, "/console/data/categories").matches("(?s).*\"name\"\\s*:\\s*\"Gain\".*"));
		assertTrue(program.awaitGet(web, "/console/auth/info").matches("(?s)\\{\\s*\"users\"\\s*:\\s*\\[\\s*]\\s*}"));
		assertTrue(ProgramProcess.post(web, "/console/auth/login", "{\"user\":\"a\",\"password\":\"b\"}").matches("(?s).*\"success\"\\s*:\\s*false.*"));

		final BlockingQueue<String> received = new LinkedBlockingQueue<>();
		final WebSocket socket = ProgramProcess.openSocket(web, received);
		socket.sendText("{\"method\":\"POST\",\"path\":\"/console/data/subscribe\",\"body\":{\"path\":\"ch.0.mix.lvl\",\"format\":\"val\"}}", true);
		String update = "";
		while (update != null && !update.contains("/console/data/get/ch.0.mix.lvl")) {
			update = received.poll(10, TimeUnit.SECONDS);
		}
		assertNotNull(update, program::output);
		assertTrue(update.matches(String.format(VALUE, "-10\\.0", "val")), update);
		socket.sendText("{\"method\":\"POST\",\"path\":\"/console/metering/subscribe\",\"body\":{\"id\":3,\"interval\":100,\"channels\":[0]}}", true);
		while (update != null && !update.contains("/console/metering/3")) {
			update = received.poll(10, TimeUnit.SECONDS);
		}
		assertTrue(update != null && update.matches("(?s).*\"v\"\\s*:\\s*\\[\\s*\\[\\s*-?\\d+\\.\\d+\\s*]\\s*].*"), update);
		socket.sendText("{\"method\":\"POST\",\"path\":\"/console/data/unsubscribe\",\"body\":{\"path\":\"ch.0.mix.lvl\",\"format\":\"val\"}}", true);
		socket.sendText("{\"method\":\"POST\",\"path\":\"/console/metering/unsubscribe\",\"body\":{\"id\":3}}", true);
		// Pushes sent before the unsubscribes took effect may still come: taken until none comes for 3 s.
		final long end = System.currentTimeMillis() + 60000;
		while (received.poll(3, TimeUnit.SECONDS) != null)
			assertTrue(System.currentTimeMillis() < end, "pushes go on after the unsubscribes");
		set("ch.0.mix.lvl", "-20");
		update = "";
		while (update != null && !update.contains("/console/data/get/ch.0.mix.lvl") && !update.contains("/console/metering/3")) {
			update = received.poll(3, TimeUnit.SECONDS);
		}
		socket.abort();
		assertNull(update, update);
	}

	/** A whole number past the long range is set as the largest value, as the same number with an exponent is. */
	@Test
	void faderSetToAWholeNumberPastTheLongRangeTakesTheLargestLevel() throws Exception {
		assertNotNull(program.startOffline(web, 15, Pattern.compile(Pattern.quote("\"ch.0.mix.lvl\""))), program::output);
		final String set = set("ch.0.mix.lvl", "99999999999999999999999");
		assertTrue(set.matches(String.format(VALUE, "10\\.0", "val")), set);
	}

	/** An IDCA created through the web API is listed, and is gone once deleted through it; its level takes the console's fader scale. */
	@Test
	void idcaCreatedThroughTheWebApiIsListed() throws Exception {
		assertNotNull(program.startOffline(web, 15, Pattern.compile(Pattern.quote("\"ch.0.mix.lvl\""))), program::output);
		final String created = ProgramProcess.post(web, "/app/idcas", "{\"members\":[]}");
		assertTrue(created.matches("(?s)\\{\\s*\"index\"\\s*:\\s*0.*"), created);
		final String listed = program.awaitGet(web, "/app/idcas");
		assertTrue(listed.matches("(?s).*\"dcas\"\\s*:\\s*\\[\\s*\\{\\s*\"index\"\\s*:\\s*0.*"), listed);
		ProgramProcess.post(web, "/app/idcas/0/delete", "");
		final String deleted = program.awaitGet(web, "/app/idcas");
		assertTrue(deleted.matches("(?s)\\{\\s*\"dcas\"\\s*:\\s*\\[\\s*]\\s*}"), deleted);
	}
}

package blob.midashd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import blob.eqlabel.PathCodec;
import blob.executors.BackgroundExecutors;
import blob.platform.DefaultPlatformSupport;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.dranevik.mixingstation.gdx.desktop.ProgramWebTest;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The program started with the web API and connected to the HD console stand-in sets the first
 * input's first aux send (the send slot of strip 144, the first aux) through the data API, under
 * the fader section's "sends" node; the stand-in passes the level on to the test's own client.
 */
class HdSendsDataTest extends ProgramWebTest {
	private static final String SEND = PathCodec.encodeParams("enPPCRotaryMessage", PathCodec.keyFor(0, 0), "enSubSendLevel/0");

	private final HdConsoleConnectTest.StandIn standIn = new HdConsoleConnectTest.StandIn();

	@AfterEach
	void stop() throws Exception {
		standIn.stop();
	}

	@Test
	void aSendLevelSetThroughTheDataApiReachesTheStandIn() throws Exception {
		standIn.start();
		BackgroundExecutors.setPlatform(new DefaultPlatformSupport());
		final MidasHdConnection console = standIn.connect(SEND);
		new SubscriptionRequester(console).onIdentify(SEND);

		program.awaitGet(web, "/app/state");
		ProgramProcess.post(web, "/app/mixers/connect", "{\"consoleId\":22,\"ip\":\"127.0.0.1\"}");
		for (int i = 0; i < 120 && !get("ch.0.fader.level", "val").matches(String.format(VALUE, ".*", "val")); i++) {
			Thread.sleep(250);
		}
		final String set = set("ch.0.fader.sends.144.level", "-10");
		assertTrue(set.matches(String.format(VALUE, "-10\\.0", "val")), set);
		for (int i = 0; i < 300 && !(Math.abs(standIn.heard.getOrDefault(SEND, 0f) + 10f) < 0.01f); i++) {
			Thread.sleep(100);
		}
		assertEquals(-10f, standIn.heard.getOrDefault(SEND, Float.NaN), 0.01f);
	}
}

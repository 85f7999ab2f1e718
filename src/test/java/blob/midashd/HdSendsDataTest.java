package blob.midashd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import blob.eqlabel.PathCodec;
import blob.executors.BackgroundExecutors;
import blob.net.AddressEntry;
import blob.net.NetworkUtils;
import blob.platform.DefaultPlatformSupport;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.dranevik.mixingstation.gdx.desktop.ProgramWebTest;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import serialisation.ParameterOuterClass.Parameter;

/**
 * The program started with the web API and connected to the HD console stand-in sets the first
 * input's first aux send (the send slot of strip 144, the first aux) through the data API, under
 * the fader section's "sends" node; the stand-in passes the level on to the test's own client.
 */
class HdSendsDataTest extends ProgramWebTest {
	private static final String SEND = PathCodec.encodeParams("enPPCRotaryMessage", PathCodec.keyFor(0, 0), "enSubSendLevel/0");

	private Process stub;
	private MidasHdConnection console;
	private final Map<String, Float> heard = new ConcurrentHashMap<>();

	@AfterEach
	void stop() throws Exception {
		if (console != null) {
			console.invoke();
		}
		stub.destroyForcibly().waitFor();
	}

	@Test
	void aSendLevelSetThroughTheDataApiReachesTheStandIn() throws Exception {
		stub = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"stubs/HdConsole.java").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		BackgroundExecutors.setPlatform(new DefaultPlatformSupport());
		console = connect();
		new SubscriptionRequester(console).onIdentify(SEND);

		program.awaitGet(web, "/app/state");
		ProgramProcess.post(web, "/app/mixers/connect", "{\"consoleId\":22,\"ip\":\"127.0.0.1\"}");
		for (int i = 0; i < 120 && !get("ch.0.fader.level", "val").matches(String.format(VALUE, ".*", "val")); i++) {
			Thread.sleep(250);
		}
		final String set = set("ch.0.fader.sends.144.level", "-10");
		assertTrue(set.matches(String.format(VALUE, "-10\\.0", "val")), set);
		for (int i = 0; i < 40 && !(Math.abs(heard.getOrDefault(SEND, 0f) + 10f) < 0.01f); i++) {
			Thread.sleep(100);
		}
		assertEquals(-10f, heard.getOrDefault(SEND, Float.NaN), 0.01f);
	}

	/** Connects the family's connection to the stand-in once it listens; what it hears of the send is kept. */
	private MidasHdConnection connect() throws Exception {
		for (int attempt = 0; ; attempt++) {
			final MidasHdConnection connection = new MidasHdConnection(NetworkUtils.findByName(null));
			connection.listener = new MessageListener() {
				@Override
				public void onParameter(Parameter parameter) {
					if (parameter.getKey().equals(SEND) && parameter.getValue().hasFloat()) {
						heard.put(SEND, parameter.getValue().getFloat());
					}
				}

				@Override
				public void onBytes(byte[] data) {
				}
			};
			try {
				connection.connect(new AddressEntry(InetAddress.getLoopbackAddress()));
				return connection;
			} catch (Exception e) {
				connection.invoke();
				if (attempt == 40) {
					throw e;
				}
				Thread.sleep(250);
			}
		}
	}
}

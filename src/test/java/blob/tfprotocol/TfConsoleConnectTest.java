package blob.tfprotocol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.InputStream;
import java.net.NetworkInterface;
import java.net.Socket;
import java.nio.file.Path;

import blob.client2.PathSelector;
import blob.message2.MessageFactory;
import blob.message2.MessageParser;
import blob.message2.Property;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.dranevik.mixingstation.gdx.desktop.ProgramWebTest;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The program started with the web API connects to the TF console stand-in by address (the connect
 * body names only the family and the host): the driver's handshake asks the stand-in for its
 * "Property" module, and the session runs as the model and firmware that the stand-in's store names.
 * The session's module subscriber then asks for the modules its keys name: the first input's fader,
 * which the test's own client of the stand-in set there with a property request, reads as the
 * stand-in's "Mixing" module gives it, and the fader set through the data API reaches the stand-in,
 * which sends it on to the test's client.
 */
public class TfConsoleConnectTest extends ProgramWebTest {
	private static final String FADER = "Mixing/InputChannel,0/Fader/Level";

	private Process stub;
	private Object heard;

	@AfterEach
	void stop() throws Exception {
		stub.destroyForcibly().waitFor();
	}

	@Test
	protected void aConnectByAddressRunsTheSessionAsTheStandInNamesItselfAndItsFaderGoesBothWays() throws Exception {
		connects("TF1", 15, "4\\.55");
	}

	/** Starts the stand-in as the product, connects the family to it and carries the fader both ways. */
	protected void connects(String product, int family, String version) throws Exception {
		final String current = "(?s).*\"model\"\\s*:\\s*\"" + product + "\".*\"version\"\\s*:\\s*\"" + version + "\".*";
		assumeTrue(NetworkInterface.networkInterfaces().anyMatch(TfConsoleConnectTest::multicast),
				"the TF driver joins multicast on a non-loopback interface, and this machine has none");
		stub = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"stubs/TfConsole.java", "50368", product).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		for (int i = 0; i < 600 && !listens(50368); i++)
			Thread.sleep(100);
		try (Socket console = new Socket("127.0.0.1", 50368)) {
			console.getOutputStream().write(MessageFactory.createRequest("MMIX", FADER,
					new PathSelector(FADER, new int[0], new int[0], new int[0]),
					new Property.Int32Property(new int[]{-20})).serialize().getData());
			program.awaitGet(web, "/app/state");
			ProgramProcess.post(web, "/app/mixers/connect", "{\"consoleId\":" + family + ",\"ip\":\"127.0.0.1\"}");
			String named = "";
			for (int i = 0; i < 240 && !named.matches(current); i++) {
				Thread.sleep(250);
				named = program.awaitGet(web, "/app/mixers/current");
			}
			assertTrue(named.matches(current), named + program.output());

			final String held = String.format(VALUE, "-20\\.0", "val");
			String value = "";
			for (int i = 0; i < 120 && !value.matches(held); i++) {
				Thread.sleep(250);
				value = get("ch.0.mix.lvl", "val");
			}
			assertTrue(value.matches(held), value + program.output());

			set("ch.0.mix.lvl", "-12");
			assertEquals(-12, hear(console));
		}
	}

	/** What the stand-in sends on to the test's client under the fader's name, read until it comes. */
	private Object hear(Socket console) throws Exception {
		final MessageParser parser = new MessageParser();
		parser.listener = message -> {
			if (message.properties != null && message.properties.type == 0x111
					&& FADER.equals(message.properties.items.get(1).getValue())) {
				heard = message.properties.items.get(message.properties.items.size() - 1).getValue();
			}
		};
		console.setSoTimeout(30000);
		final InputStream in = console.getInputStream();
		final byte[] buffer = new byte[4096];
		while (heard == null) {
			final int read = in.read(buffer);
			if (read < 0)
				break;
			parser.feed(buffer, 0, read);
		}
		return heard;
	}

	private static boolean multicast(NetworkInterface face) {
		try {
			return face.isUp() && !face.isLoopback() && face.supportsMulticast();
		} catch (Exception e) {
			return false;
		}
	}

	private static boolean listens(int port) {
		try (Socket socket = new Socket("127.0.0.1", port)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}

package blob.wingremote;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import blob.codec.KeyHash;
import blob.device4.Device;
import blob.executors.BackgroundExecutors;
import blob.framing2.FloatMessage;
import blob.framing2.FrameCodec;
import blob.framing2.Message;
import blob.framing2.MessageListener;
import blob.platform.DefaultPlatformSupport;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.dranevik.mixingstation.gdx.desktop.ProgramWebTest;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The program started with the web API connects to the stand-in of console type 6 on the family's
 * port (the connect body names only the family and the host), reads the first bus fader that the
 * stand-in holds through the data API and sets it there. The test's own client of the stand-in
 * writes and reads the family's framing through the family's own classes.
 */
class WingConsoleConnectTest extends ProgramWebTest {
	private static final int FADER = KeyHash.of("bus.1.fdr");
	private static final String STRIP = "ch.48.fader.level";

	private final Map<Integer, Float> heard = new ConcurrentHashMap<>();
	private Process stub;
	private Socket client;

	@AfterEach
	void stop() throws Exception {
		if (client != null) {
			client.close();
		}
		stub.destroyForcibly().waitFor();
	}

	@Test
	void firstBusFaderOfTheConnectedStandInIsReadAndSetThroughTheDataApi() throws Exception {
		stub = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "stubs/WingConsole.java")
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		final OutputStream out = connect();
		out.write(FrameCodec.encodeInt(1));
		final FloatMessage level = new FloatMessage();
		level.id = FADER;
		level.value = -20f;
		out.write(FrameCodec.encodeMessage(level));
		out.flush();

		program.awaitGet(web, "/app/state");
		ProgramProcess.post(web, "/app/mixers/connect", "{\"consoleId\":6,\"ip\":\"127.0.0.1\"}");
		final String held = String.format(VALUE, "-20\\.0", "val");
		String value = "";
		for (int i = 0; i < 120 && !value.matches(held); i++) {
			Thread.sleep(250);
			value = get(STRIP, "val");
		}
		assertTrue(value.matches(held), program::output);
		assertTrue(program.awaitGet(web, "/app/mixers/current").contains("\"consoleId\": 6"), program::output);

		final String set = set(STRIP, "-12.5");
		assertTrue(set.matches(String.format(VALUE, "-12\\.5", "val")), set);
		for (int i = 0; i < 300 && !Float.valueOf(-12.5f).equals(heard.get(FADER)); i++) {
			Thread.sleep(100);
		}
		assertEquals(-12.5f, heard.getOrDefault(FADER, Float.NaN));
	}

	/**
	 * Connects to the stand-in once it listens; what it passes on is read by the family's
	 * transport, and each float value kept under its parameter id.
	 */
	private OutputStream connect() throws Exception {
		for (int attempt = 0; ; attempt++) {
			try {
				client = new Socket(InetAddress.getLoopbackAddress(), 2222);
				break;
			} catch (Exception e) {
				if (attempt == 240) {
					throw e;
				}
				Thread.sleep(250);
			}
		}
		BackgroundExecutors.setPlatform(new DefaultPlatformSupport());
		final Device reader = new Device();
		reader.listener = new MessageListener() {
			@Override
			public void onMessage(Message message) {
				if (message instanceof FloatMessage) {
					heard.put(message.id, ((FloatMessage) message).value);
				}
			}

			@Override
			public void onRaw(byte[] data) {
			}
		};
		final Socket socket = client;
		new Thread(() -> {
			final byte[] buffer = new byte[4096];
			try {
				for (int n; (n = socket.getInputStream().read(buffer)) > 0; ) {
					reader.onPacket(buffer, n, null, 0);
				}
			} catch (Exception e) {
				// closed at the end of the test
			}
		}, "stand-in reader").start();
		return client.getOutputStream();
	}
}

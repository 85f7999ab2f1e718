package blob.api2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.message.KeyValue;
import blob.osc2.MessageCodec;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChannelPresetTest {
	private static final String FADER = "/con/v/ch.0.mix.lvl";
	private static final Pattern MAIN_SCOPE = Pattern.compile("\"name\"\\s*:\\s*\"Main\",\\s*\"bit\"\\s*:\\s*(\\d+)");

	@TempDir
	Path home;
	private ProgramProcess program;

	@AfterEach
	void stop() throws Exception {
		program.stop();
	}

	@Test
	void channelPresetOfTheOfflineConsoleRestoresTheFaderItWasCreatedWith() throws Exception {
		final int web = ProgramProcess.freePort();
		final int osc = ProgramProcess.freePort();
		program = new ProgramProcess(home, "-web=" + web, "-osc=" + osc);
		program.awaitGet(web, "/app/state");
		ProgramProcess.post(web, "/app/mixers/offline", "{\"consoleId\":15}");
		boolean listed = false;
		for (int i = 0; i < 60 && !listed; i++) {
			Thread.sleep(1000);
			listed = program.awaitGet(web, "/console/data/paths").contains("\"ch.0.mix.lvl\"");
		}
		assertTrue(listed, program::output);
		final Matcher main = MAIN_SCOPE.matcher(program.awaitGet(web, "/app/presets/scopes"));
		assertTrue(main.find(), program::output);
		final int scopes = 1 << Integer.parseInt(main.group(1));

		assertEquals(-10f, setFader(osc, -10f), program::output);
		ProgramProcess.post(web, "/app/presets/channel/create", "{\"channel\":0,\"name\":\"Lead\"}");
		try (Stream<Path> files = Files.walk(home)) {
			assertTrue(files.anyMatch(f -> f.endsWith(Path.of("presets", "ch", "Lead.json"))), program::output);
		}

		assertEquals(-30f, setFader(osc, -30f), program::output);
		ProgramProcess.post(web, "/app/presets/channel/apply", "{\"name\":\"Lead\",\"channel\":0,\"scopes\":" + scopes + "}");
		assertEquals(-10f, readFader(osc), program::output);
	}

	/** Writes the fader of ch.0 through the OSC server and returns the value the next query answers. */
	private static Object setFader(int osc, float value) throws Exception {
		final byte[] write = ByteBuffer.allocate(64).put(padded(FADER)).put(padded(",f")).putFloat(value).array();
		try (DatagramSocket socket = new DatagramSocket()) {
			socket.send(new DatagramPacket(write, padded(FADER).length + 8, InetAddress.getLoopbackAddress(), osc));
		}
		Thread.sleep(500);
		return readFader(osc);
	}

	private static Object readFader(int osc) throws Exception {
		final byte[] query = ByteBuffer.allocate(64).put(padded(FADER)).put(padded(",")).array();
		final KeyValue reply = new KeyValue();
		try (DatagramSocket socket = new DatagramSocket()) {
			socket.setSoTimeout(2000);
			socket.send(new DatagramPacket(query, padded(FADER).length + 4, InetAddress.getLoopbackAddress(), osc));
			final DatagramPacket answer = new DatagramPacket(new byte[1024], 1024);
			try {
				socket.receive(answer);
				new MessageCodec().parseMessage(answer.getData(), 0, answer.getLength(), reply);
			} catch (SocketTimeoutException e) {
			}
		}
		return reply.value;
	}

	private static byte[] padded(String text) {
		return (text + "\0".repeat(4 - text.length() % 4)).getBytes(StandardCharsets.US_ASCII);
	}
}

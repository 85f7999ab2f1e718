package blob.cf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.message.KeyValue;
import blob.osc2.MessageCodec;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OscServerTest {
	private static final Pattern VALUE_PATH = Pattern.compile("\"path\"\\s*:\\s*\"([^\"]+)\",\\s*\"hasValue\"\\s*:\\s*true");

	@TempDir
	Path home;
	private ProgramProcess program;

	@AfterEach
	void stop() throws Exception {
		program.stop();
	}

	@Test
	void valueQueryOfTheOfflineConsoleIsAnsweredWithThatValue() throws Exception {
		final int web = ProgramProcess.freePort();
		final int osc = ProgramProcess.freePort();
		program = new ProgramProcess(home, "-web=" + web, "-osc=" + osc);
		program.awaitGet(web, "/app/state");
		ProgramProcess.post(web, "/app/mixers/offline", "{\"consoleId\":15}");
		String path = null;
		for (int i = 0; i < 60 && path == null; i++) {
			Thread.sleep(1000);
			final Matcher value = VALUE_PATH.matcher(program.awaitGet(web, "/console/data/paths"));
			path = value.find() ? value.group(1) : null;
		}
		assertNotNull(path, program::output);
		final String address = "/con/v/" + path;
		final String padded = address + "\0".repeat(4 - address.length() % 4);
		final byte[] query = (padded + ",\0\0\0").getBytes(StandardCharsets.US_ASCII);
		final KeyValue reply = new KeyValue();
		try (DatagramSocket socket = new DatagramSocket()) {
			socket.setSoTimeout(2000);
			socket.send(new DatagramPacket(query, query.length, InetAddress.getLoopbackAddress(), osc));
			final DatagramPacket answer = new DatagramPacket(new byte[1024], 1024);
			try {
				socket.receive(answer);
				new MessageCodec().parseMessage(answer.getData(), 0, answer.getLength(), reply);
			} catch (SocketTimeoutException e) {
			}
		}
		assertEquals(address, reply.key, program::output);
		assertNotNull(reply.value);
	}

	@Test
	void valueWrittenToAChannelFaderIsAnsweredByTheNextQuery() throws Exception {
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
		final String address = "/con/v/ch.0.mix.lvl";
		final byte[] write = ByteBuffer.allocate(64).put(padded(address)).put(padded(",f")).putFloat(-10f).array();
		final byte[] query = ByteBuffer.allocate(64).put(padded(address)).put(padded(",")).array();
		final KeyValue reply = new KeyValue();
		try (DatagramSocket socket = new DatagramSocket()) {
			socket.setSoTimeout(2000);
			socket.send(new DatagramPacket(write, padded(address).length + 8, InetAddress.getLoopbackAddress(), osc));
			Thread.sleep(500);
			socket.send(new DatagramPacket(query, padded(address).length + 4, InetAddress.getLoopbackAddress(), osc));
			final DatagramPacket answer = new DatagramPacket(new byte[1024], 1024);
			try {
				socket.receive(answer);
				new MessageCodec().parseMessage(answer.getData(), 0, answer.getLength(), reply);
			} catch (SocketTimeoutException e) {
			}
		}
		assertEquals(address, reply.key, program::output);
		assertEquals(-10f, reply.value, program::output);
	}

	private static byte[] padded(String text) {
		return (text + "\0".repeat(4 - text.length() % 4)).getBytes(StandardCharsets.US_ASCII);
	}
}

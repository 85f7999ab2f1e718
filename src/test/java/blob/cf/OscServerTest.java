package blob.cf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import blob.message.KeyValue;
import blob.osc2.MessageCodec;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Objects;
import java.util.regex.Pattern;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OscServerTest {
	@TempDir
	Path home;
	private ProgramProcess program;

	@AfterEach
	void stop() throws Exception {
		program.stop();
	}

	@Test
	void valueWrittenToAChannelFaderIsAnsweredByTheNextQuery() throws Exception {
		final int web = ProgramProcess.freePort();
		final int osc = ProgramProcess.freePort();
		program = new ProgramProcess(home, "-web=" + web, "-osc=" + osc);
		assertNotNull(program.startOffline(web, 15, Pattern.compile(Pattern.quote("\"ch.0.mix.lvl\""))), program::output);
		final String address = "/con/v/ch.0.mix.lvl";
		final byte[] write = ByteBuffer.allocate(64).put(padded(address)).put(padded(",f")).putFloat(-10f).array();
		final byte[] query = ByteBuffer.allocate(64).put(padded(address)).put(padded(",")).array();
		final KeyValue reply = new KeyValue();
		try (DatagramSocket socket = new DatagramSocket()) {
			socket.setSoTimeout(2000);
			socket.send(new DatagramPacket(write, padded(address).length + 8, InetAddress.getLoopbackAddress(), osc));
			final DatagramPacket answer = new DatagramPacket(new byte[1024], 1024);
			// The server takes the write on a thread of its own: asked again until it answers the value.
			for (int i = 0; i < 20 && !Float.valueOf(-10f).equals(reply.value); i++) {
				Thread.sleep(250);
				socket.send(new DatagramPacket(query, padded(address).length + 4, InetAddress.getLoopbackAddress(), osc));
				try {
					socket.receive(answer);
					new MessageCodec().parseMessage(answer.getData(), 0, answer.getLength(), reply);
				} catch (SocketTimeoutException e) {
				}
			}
		}
		assertEquals(address, reply.key, program::output);
		assertEquals(-10f, reply.value, program::output);
	}

	@Test
	void aPeerThatSwitchesToNormalizedValuesIsSentThemNormalized() throws Exception {
		final int web = ProgramProcess.freePort();
		final int osc = ProgramProcess.freePort();
		program = new ProgramProcess(home, "-web=" + web, "-osc=" + osc);
		assertNotNull(program.startOffline(web, 15, Pattern.compile(Pattern.quote("\"ch.0.mix.lvl\""))), program::output);
		final String address = "/con/n/ch.0.mix.lvl";
		final byte[] write = ByteBuffer.allocate(64).put(padded("/con/v/ch.0.mix.lvl")).put(padded(",f")).putFloat(-20f).array();
		final byte[] query = ByteBuffer.allocate(64).put(padded(address)).put(padded(",")).array();
		final KeyValue pushed = new KeyValue();
		final KeyValue reply = new KeyValue();
		try (DatagramSocket peer = new DatagramSocket(); DatagramSocket socket = new DatagramSocket()) {
			final DatagramPacket answer = new DatagramPacket(new byte[1024], 1024);
			peer.send(new DatagramPacket(padded("/hi/v"), 8, InetAddress.getLoopbackAddress(), osc));
			peer.send(new DatagramPacket(padded("/hi/n"), 8, InetAddress.getLoopbackAddress(), osc));
			peer.setSoTimeout(1000);
			try {
				while (true)
					peer.receive(answer);
			} catch (SocketTimeoutException e) {
			}
			socket.send(new DatagramPacket(write, 28, InetAddress.getLoopbackAddress(), osc));
			peer.setSoTimeout(5000);
			socket.setSoTimeout(2000);
			try {
				// The state sent on the switch may still be on its way: pushes are read until the fader's matches its answer.
				while (!address.equals(pushed.key) || !Objects.equals(pushed.value, reply.value)) {
					peer.receive(answer);
					new MessageCodec().parseMessage(answer.getData(), 0, answer.getLength(), pushed);
					if (address.equals(pushed.key)) {
						socket.send(new DatagramPacket(query, padded(address).length + 4, InetAddress.getLoopbackAddress(), osc));
						socket.receive(answer);
						new MessageCodec().parseMessage(answer.getData(), 0, answer.getLength(), reply);
					}
				}
			} catch (SocketTimeoutException e) {
			}
		}
		assertEquals(address, pushed.key, program::output);
		assertEquals(reply.value, pushed.value, program::output);
	}

	private static byte[] padded(String text) {
		return (text + "\0".repeat(4 - text.length() % 4)).getBytes(StandardCharsets.US_ASCII);
	}
}

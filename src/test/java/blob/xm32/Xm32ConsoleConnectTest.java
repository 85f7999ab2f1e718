package blob.xm32;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import blob.message.KeyValue;
import blob.osc2.MessageCodec;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.dranevik.mixingstation.gdx.desktop.ProgramWebTest;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The program started with the web API connects to the X32 console stand-in on the family's port
 * (the connect body names only the family and the host), its value sync ends (the connection
 * connected), and it reads the first input's fader level that the stand-in holds; a level that
 * another client of the stand-in sets then reaches the program's data API, and a level set through
 * the data API reaches the stand-in, which sends it on to that client. The client speaks OSC with
 * the program's own codec.
 */
class Xm32ConsoleConnectTest extends ProgramWebTest {
	private static final String FADER = "/ch/01/mix/fader";

	private final Map<String, Float> heard = new ConcurrentHashMap<>();
	private Process stub;
	private DatagramSocket client;

	@AfterEach
	void stop() throws Exception {
		if (client != null) {
			client.close();
		}
		stub.destroyForcibly().waitFor();
	}

	@Test
	void heldAndOtherClientsFaderLevelsAreReadAndADataApiSetReachesTheStandIn() throws Exception {
		stub = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"stubs/X32Console.java").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		client = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
		final Thread listen = new Thread(this::listen);
		listen.setDaemon(true);
		listen.start();
		for (int i = 0; i < 240 && !heard.containsKey(FADER); i++) {
			send(MessageCodec.encodeString(FADER));
			Thread.sleep(250);
		}
		send(MessageCodec.encodeStringFloat(FADER, 0.25f));

		program.awaitGet(web, "/app/state");
		ProgramProcess.post(web, "/app/mixers/connect", "{\"consoleId\":1,\"ip\":\"127.0.0.1\"}");
		assertTrue(await("/app/state", "(?s).*\"connectionState\"\\s*:\\s*\"CONNECTED\".*"), program::output);
		assertTrue(await(String.format(VALUE, "-30\\.0", "val")), program::output);
		assertTrue(program.awaitGet(web, "/app/mixers/current").contains("\"consoleId\": 1"), program::output);
		send(MessageCodec.encodeStringFloat(FADER, 0.5f));
		assertTrue(await(String.format(VALUE, "-10\\.0", "val")), program::output);

		send(MessageCodec.encodeString("/xremote"));
		final String set = set("ch.0.fader.level", "-12.5");
		assertTrue(set.matches(String.format(VALUE, "-12\\.5", "val")), set);
		for (int i = 0; i < 100 && heard.get(FADER) != 0.46875f; i++) {
			Thread.sleep(100);
		}
		assertEquals(0.46875f, heard.get(FADER));
	}

	/** Whether the program's first input fader comes to read as the answer within a minute. */
	private boolean await(String answer) throws Exception {
		return await("/console/data/get/ch.0.fader.level/val", answer);
	}

	/** Whether the web API's answer on the path comes to match within a minute. */
	private boolean await(String path, String answer) throws Exception {
		for (int i = 0; i < 240; i++) {
			if (program.awaitGet(web, path).matches(answer)) {
				return true;
			}
			Thread.sleep(250);
		}
		return false;
	}

	private void send(byte[] message) throws Exception {
		client.send(new DatagramPacket(message, message.length, InetAddress.getLoopbackAddress(), 10023));
	}

	/** Keeps each float that the stand-in sends under its address, until the client is closed. */
	private void listen() {
		final MessageCodec codec = new MessageCodec();
		final byte[] buffer = new byte[512];
		while (true) {
			final DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			try {
				client.receive(packet);
			} catch (Exception e) {
				return;
			}
			final KeyValue message = new KeyValue();
			codec.parseMessage(packet.getData(), 0, packet.getLength(), message);
			if (message.key != null && message.value instanceof Float) {
				heard.put(message.key, (Float) message.value);
			}
		}
	}
}

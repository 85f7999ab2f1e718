package blob.xair;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.nio.file.Path;

import blob.osc2.MessageCodec;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.dranevik.mixingstation.gdx.desktop.ProgramWebTest;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The program started with the web API connects, as the X-Air family, to the OSC console stand-in
 * answering as an XR18 on firmware 1.0, and reads the first input's fader level that another client
 * of the stand-in set; its value sync ends (the connection connected), as does a second program's,
 * connected at the same time.
 */
class XairConsoleConnectTest extends ProgramWebTest {
	private Process stub;

	@AfterEach
	void stop() throws Exception {
		stub.destroyForcibly().waitFor();
	}

	@Test
	void anXairConnectReadsTheFaderLevelTheStandInHolds() throws Exception {
		stub = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"stubs/X32Console.java", "10023", "XR18", "1.0").redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		final byte[] set = MessageCodec.encodeStringFloat("/ch/01/mix/fader", 0.25f);
		final byte[] get = MessageCodec.encodeString("/ch/01/mix/fader");
		try (DatagramSocket client = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
			client.setSoTimeout(250);
			for (int i = 0; i < 240; i++) {
				client.send(new DatagramPacket(set, set.length, InetAddress.getLoopbackAddress(), 10023));
				client.send(new DatagramPacket(get, get.length, InetAddress.getLoopbackAddress(), 10023));
				try {
					client.receive(new DatagramPacket(new byte[512], 512));
					break;
				} catch (SocketTimeoutException e) {
				}
			}
		}
		final int secondWeb = ProgramProcess.freePort();
		final ProgramProcess second = new ProgramProcess(Files.createDirectories(home.resolve("second")), "-web=" + secondWeb);
		try {
			program.awaitGet(web, "/app/state");
			second.awaitGet(secondWeb, "/app/state");
			for (int port : new int[] {web, secondWeb}) {
				ProgramProcess.post(port, "/app/mixers/connect", "{\"consoleId\":20,\"ip\":\"127.0.0.1\"}");
			}
			assertTrue(connected(program, web), program::output);
			assertTrue(connected(second, secondWeb), second::output);
		} finally {
			second.stop();
		}
		boolean read = false;
		for (int i = 0; i < 240 && !read; i++) {
			read = get("ch.0.fader.level", "val").matches(String.format(VALUE, "-30\\.0", "val"));
			Thread.sleep(250);
		}
		assertTrue(read, program::output);
		assertTrue(program.awaitGet(web, "/app/mixers/current").contains("\"consoleId\": 20"), program::output);
	}

	/** Whether the program, its web API on the port, comes to report its connection connected within a minute. */
	static boolean connected(ProgramProcess program, int port) throws Exception {
		for (int i = 0; i < 240; i++) {
			if (program.awaitGet(port, "/app/state").matches("(?s).*\"connectionState\"\\s*:\\s*\"CONNECTED\".*"))
				return true;
			Thread.sleep(250);
		}
		return false;
	}
}

package blob.mixer15;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.dranevik.mixingstation.gdx.desktop.ProgramWebTest;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The program started with the web API connects by address to the type 18 stand-in, which answers
 * its subscribe with a StudioLive 32 on firmware 1.0, and the first input's fader set through the
 * data API reaches the stand-in's store (the stand-in prints each value it stores).
 */
class UcConsoleConnectTest extends ProgramWebTest {
	private final BlockingQueue<String> stored = new LinkedBlockingQueue<>();
	private Process stub;

	@AfterEach
	void stop() throws Exception {
		stub.destroyForcibly().waitFor();
	}

	@Test
	void faderSetThroughTheDataApiReachesTheStandIn() throws Exception {
		stub = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"stubs/UcConsole.java").redirectErrorStream(true).start();
		final Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(stub.getInputStream()))) {
				for (String line; (line = in.readLine()) != null;) {
					stored.add(line);
				}
			} catch (IOException e) {
			}
		});
		reader.setDaemon(true);
		reader.start();
		for (int i = 0; i < 240 && !listens(); i++) {
			Thread.sleep(250);
		}
		program.awaitGet(web, "/app/state");
		ProgramProcess.post(web, "/app/mixers/connect", "{\"consoleId\":18,\"ip\":\"127.0.0.1\"}");
		final String expected = String.format(VALUE, "0\\.25", "val");
		String set = "";
		for (int i = 0; i < 120 && !set.matches(expected); i++) {
			Thread.sleep(250);
			set = set("ch.0.fader.level", "0.25");
		}
		assertTrue(set.matches(expected), program::output);
		assertTrue(program.awaitGet(web, "/app/mixers/current").contains("\"consoleId\": 18"), program::output);
		boolean reached = false;
		for (String line; !reached && (line = stored.poll(10, TimeUnit.SECONDS)) != null;) {
			reached = line.equals("set /master/1/level 0.25");
		}
		assertTrue(reached, program::output);
	}

	private static boolean listens() {
		try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), 53000)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}

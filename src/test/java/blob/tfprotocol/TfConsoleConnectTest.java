package blob.tfprotocol;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.net.NetworkInterface;
import java.net.Socket;
import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.dranevik.mixingstation.gdx.desktop.ProgramWebTest;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The program started with the web API connects to the TF console stand-in by address (the connect
 * body names only the family and the host): the driver's handshake asks the stand-in for its
 * "Property" module, and the session runs as the model and firmware that the stand-in's store names.
 */
class TfConsoleConnectTest extends ProgramWebTest {
	private static final String CURRENT = "(?s).*\"model\"\\s*:\\s*\"TF1\".*\"version\"\\s*:\\s*\"4\\.50?\".*";

	private Process stub;

	@AfterEach
	void stop() throws Exception {
		stub.destroyForcibly().waitFor();
	}

	@Test
	void aConnectByAddressRunsTheSessionAsTheStandInNamesItself() throws Exception {
		assumeTrue(NetworkInterface.networkInterfaces().anyMatch(TfConsoleConnectTest::multicast),
				"the TF driver joins multicast on a non-loopback interface, and this machine has none");
		stub = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"stubs/TfConsole.java").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		for (int i = 0; i < 600 && !listens(50368); i++)
			Thread.sleep(100);
		program.awaitGet(web, "/app/state");
		ProgramProcess.post(web, "/app/mixers/connect", "{\"consoleId\":15,\"ip\":\"127.0.0.1\"}");
		String current = "";
		for (int i = 0; i < 240 && !current.matches(CURRENT); i++) {
			Thread.sleep(250);
			current = program.awaitGet(web, "/app/mixers/current");
		}
		assertTrue(current.matches(CURRENT), current + program.output());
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

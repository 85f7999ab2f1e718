package blob.cl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.nio.file.Path;
import java.util.Arrays;

import blob.apx.PacketSession;
import blob.apy.Header;
import blob.apy.ReadingPacket;
import blob.parser2.SysexBuffer;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.dranevik.mixingstation.gdx.desktop.ProgramWebTest;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * The program started with the web API connects by address to the CL / QL console stand-in (the
 * connect body names only the family and the host), its session reaches the mixer, and the first
 * strip's (the first mix's) fader set through the data API reaches the stand-in's store: the test's
 * own session of the family's transport asks the stand-in for the fader's address (88/16/0) and
 * hears the value set. Once the program has read the console's values, the second mix's fader set
 * by that session (another client, whose set the stand-in passes on) reads back through the data API.
 */
class ClConsoleConnectTest extends ProgramWebTest {
	private static final String FADER = "ch.0.rawDyn.lvl";

	private Process stub;
	private final PacketSession console = new PacketSession();
	private volatile byte[] heard;

	@AfterEach
	void stop() throws Exception {
		console.state.abort();
		stub.destroyForcibly().waitFor();
	}

	@ParameterizedTest
	@CsvSource({"25, CL5", "26, QL1"})
	void faderSetThroughTheDataApiReachesTheStandInsStore(int consoleId, String model) throws Exception {
		stub = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"stubs/ClConsole.java", "50176", model).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		console.handler = packet -> {
			if (packet instanceof ReadingPacket reply && reply.first == 88 && reply.second == 16 && reply.third == 0)
				heard = reply.data;
		};
		for (int attempt = 0; ; attempt++) {
			try {
				console.state.sendToAll(InetAddress.getLoopbackAddress());
				break;
			} catch (Exception e) {
				if (attempt == 240) throw e;
				Thread.sleep(250);
			}
		}

		program.awaitGet(web, "/app/state");
		ProgramProcess.post(web, "/app/mixers/connect", "{\"consoleId\":" + consoleId + ",\"ip\":\"127.0.0.1\"}");
		String state = "";
		for (int i = 0; i < 240 && !state.contains("\"CONNECTED\""); i++) {
			Thread.sleep(250);
			state = program.awaitGet(web, "/app/state");
		}
		assertTrue(state.contains("\"CONNECTED\""), program::output);
		assertTrue(program.awaitGet(web, "/app/mixers/current").contains("\"consoleId\": " + consoleId), program::output);

		final String set = set(FADER, "-10");
		assertTrue(set.matches(String.format(VALUE, "-10\\.0", "val")), set);
		final byte[] expected = new byte[5];
		SysexBuffer.encodeSeptets(-10, expected);
		final ReadingPacket query = new ReadingPacket(new Header());
		query.header.type = 48;
		query.first = 88;
		query.second = 16;
		for (int i = 0; i < 100 && !Arrays.equals(expected, heard); i++) {
			console.sendPacket(query);
			Thread.sleep(100);
		}
		assertArrayEquals(expected, heard);

		final ReadingPacket other = new ReadingPacket(new Header());
		other.header.type = 16;
		other.first = 88;
		other.second = 16;
		other.third = 1;
		other.data = new byte[5];
		SysexBuffer.encodeSeptets(-20, other.data);
		String got = "";
		for (int i = 0; i < 100 && !got.matches(String.format(VALUE, "-20\\.0", "val")); i++) {
			console.sendPacket(other);
			Thread.sleep(100);
			got = get("ch.1.rawDyn.lvl", "val");
		}
		assertTrue(got.matches(String.format(VALUE, "-20\\.0", "val")), got);
	}
}

package blob.mixer5;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.connection3.ConnectionState;
import blob.settings7.MixerEntry;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The start screen's autostart (the app's "Autostart mixer" and its IP, or {@code -appSeries} with
 * {@code -ip}) connects to the console at the address given, here the SD console stand-in, on the
 * ports of the kept console of that family.
 */
class AutostartAddressTest {
	@TempDir
	Path home;

	@Test
	void theAutostartConnectsToTheAddressGiven() throws Throwable {
		final int port = ProgramProcess.freePort();
		final Process stub = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"stubs/SdConsole.java", String.valueOf(port)).redirectErrorStream(true).start();
		try {
			ProgramWindow.run(home, -1, program -> program.onUi(() -> {
				final MixerEntry kept = new MixerEntry();
				kept.id = 21;
				kept.options.put("txP", port);
				kept.options.put("rxP", ProgramProcess.freePort());
				program.app.app.device.mixerHistory.save(kept);
				program.app.app.device.autostartConsoleId = 21;
				program.app.app.device.autostartIp = "127.0.0.1";
				program.app.app.device.save();
				return null;
			}));
			ProgramWindow.run(home, -1, program -> {
				for (int i = 0; i < 300 && program.app.app.watcher.status.state != ConnectionState.CONNECTED; i++)
					Thread.sleep(100);
				assertEquals(ConnectionState.CONNECTED, program.app.app.watcher.status.state);
			});
		} finally {
			stub.destroyForcibly().waitFor();
		}
	}
}

package blob.settings;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.settingitems.CheckboxItem;
import blob.settings7.MixerEntry;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The app settings' App-Link tab (screen 56), which only a live session has, on the program's window
 * connected to the SD console stand-in: it opens on the project's "appLink" settings, and a tap on
 * its Enable switch turns the session's app link on.
 */
class AppLinkPageTest {
	@TempDir
	Path home;
	private Process stub;

	@AfterEach
	void stop() throws Exception {
		stub.destroyForcibly().waitFor();
	}

	@Test
	void theAppLinkTabOpensOnALiveSessionAndItsEnableSwitchTurnsTheAppLinkOn() throws Throwable {
		final int port = ProgramProcess.freePort();
		stub = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"stubs/SdConsole.java", String.valueOf(port)).redirectErrorStream(true).start();
		ProgramWindow.run(home, -1, program -> {
			final MixerEntry entry = new MixerEntry();
			entry.host = "127.0.0.1";
			entry.options.put("txP", port);
			entry.options.put("rxP", ProgramProcess.freePort());
			program.connect(21, entry);
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(15));
				return null;
			});
			program.onUi(() -> program.tap(ProgramWindow.button(program.root(), "App-Link")));
			program.onUi(() -> {
				assertInstanceOf(AppLinkModule.class, program.screens.current);
				return program.tap(ProgramWindow.find(ProgramWindow.find(program.root(), CheckboxItem.class), blob.button.Button.class));
			});
			assertTrue(program.app.app.project.stateSettings.enabled);
			assertTrue(program.app.app.appLink.ticker.running);
		});
	}
}

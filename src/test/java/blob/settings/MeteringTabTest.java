package blob.settings;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The app settings' Metering tab (screen 50) shows the meter decay the user settings keep in dB/sec.
 */
class MeteringTabTest {
	@TempDir
	Path home;

	@Test
	void theDecayChoiceShowsTheStoredDecay() throws Throwable {
		ProgramWindow.run(home, 15, program -> assertNotNull(program.onUi(() -> {
			program.screens.showNow(program.screens.getScreen(50));
			return ProgramWindow.button(program.root(), "60dB/sec");
		})));
	}
}

package blob.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A settings module shown carries its own title: the Metering tab (screen 50) and the channel
 * strip module (screen 17).
 */
class SettingsModuleTitleTest {
	@TempDir
	Path home;

	@Test
	void eachModuleShowsItsOwnTitle() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			assertEquals("Metering", program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(50));
				return program.screens.game.getHost().getTitle();
			}));
			assertEquals("Channel Strip", program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(17));
				return program.screens.game.getHost().getTitle();
			}));
		});
	}
}

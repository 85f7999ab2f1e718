package blob.tabs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.mixers.SettingsMenu;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The settings tab bar lights the tab of the page shown: the Mixer page (16) is one of the APP
 * tab's sub-ids (offline SD).
 */
class SettingsTabSelectedTest {
	@TempDir
	Path home;

	@Test
	void theAppTabIsSelectedOnTheMixerSettingsPage() throws Throwable {
		ProgramWindow.run(home, 21, program -> {
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(16));
				return null;
			});
			TabBar bar = program.onUi(() -> ProgramWindow.field(ProgramWindow.find(program.root(), SettingsMenu.class), SettingsMenu.class, "controls"));
			assertEquals(0, (int) program.onUi(bar::getSelected));
		});
	}
}

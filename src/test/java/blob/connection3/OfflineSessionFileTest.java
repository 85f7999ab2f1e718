package blob.connection3;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.settings7.UserSettings;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * An offline session keeps its project in the file of its console family, as an online one does,
 * so an offline session of another family in between leaves the settings recalled at the next
 * start as they were.
 */
class OfflineSessionFileTest {
	@TempDir
	Path home;

	@Test
	void anotherFamilyOfflineLeavesTheLastSavedSettingsOfTheFirst() throws Throwable {
		ProgramWindow.run(home, 21, program -> program.onUi(() -> {
			((UserSettings) program.app.app.device.userAppSettings).autosaveLayer = false;
			program.app.presets.save("Mine", List.of(), null, false, true);
			program.app.pause();
			program.app.dispose();
			return null;
		}));
		ProgramWindow.run(home, 15, program -> program.onUi(() -> {
			program.app.pause();
			program.app.dispose();
			return null;
		}));
		ProgramWindow.run(home, 21, program ->
				assertEquals("Mine", program.onUi(() -> program.app.presets.session.currentName.getValue())));
	}
}

package blob.connection3;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.exitdialog.ExitConfirmation;
import blob.settings7.UserSettings;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * With the user settings' autosave off, the settings saved and marked current last (the user
 * settings page's Save) are recalled when the program starts the session again: the session's
 * project, which keeps their name, is read back from its file, and so has nothing unsaved.
 */
class LastSettingsRecallTest {
	@TempDir
	Path home;

	@Test
	void theLastSavedUserSettingsComeBackAtTheNextStartWithAutosaveOff() throws Throwable {
		ProgramWindow.run(home, 15, program -> program.onUi(() -> {
			((UserSettings) program.app.app.device.userAppSettings).autosaveLayer = false;
			program.app.app.engine.getSelection().update(2, null);
			program.app.presets.save("Mine", List.of(), null, false, true);
			// Ended as the window's loop ends the app on exit: paused, then disposed, which stops and autosaves the session.
			program.app.pause();
			program.app.dispose();
			return null;
		}));
		ProgramWindow.run(home, 15, program -> {
			assertEquals("Mine", program.onUi(() -> program.app.presets.session.currentName.getValue()));
			assertEquals(2, program.onUi(() -> program.app.app.engine.getSelectedIndex()));
			// Read back as it was written, the project has nothing unsaved to warn of on exit.
			assertEquals("Are you sure you want to exit?", program.onUi(() -> ExitConfirmation.buildExitMessage(program.app.app)));
		});
	}
}

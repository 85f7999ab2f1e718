package blob.settings;

import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.button.Button;
import blob.binding4.BoundProperty;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The general page's "Compact mixer" (the desktop's own settings, which the launcher saves when
 * the window closes) is on again when the program starts after the window was closed.
 */
class CompactMixerRestartTest {
	@TempDir
	Path home;

	@Test
	void compactMixerSwitchedOnIsOnAfterTheWindowClosedAndTheProgramStartedAgain() throws Throwable {
		ProgramWindow.run(home, 15, program -> program.onUi(() -> {
			program.screens.showNow(program.screens.getScreen(15));
			// The page's "Windows" toggles: Confirm exit, then Compact mixer.
			final List<Button> windowOptions = ProgramWindow.findAll(program.root(), Button.class).stream()
					.filter(button -> button.model instanceof BoundProperty).toList();
			program.tap(windowOptions.get(1));
			assertTrue(program.app.preferences.compactMode);
			// Closed as the window's loop ends the app: paused (the launcher saves the desktop settings), then disposed.
			program.app.pause();
			program.app.dispose();
			return null;
		}));
		ProgramWindow.run(home, 15, program -> assertTrue(program.onUi(() -> program.app.preferences.compactMode)));
	}
}

package blob.mixers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.settings7.MixerEntry;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The start screen's kept consoles, the second one starred to the top, are listed so after the
 * window was closed on the start screen and the program started again.
 */
class KeptConsoleRestartTest {
	@TempDir
	Path home;

	@Test
	void aConsoleStarredOnTheStartScreenIsFirstAfterTheWindowClosedAndTheProgramStartedAgain() throws Throwable {
		ProgramWindow.run(home, -1, program -> {
			program.onUi(() -> {
				for (int id : new int[] {21, 15}) {
					final MixerEntry entry = new MixerEntry();
					entry.id = id;
					program.app.app.device.mixerHistory.save(entry);
				}
				((blob.mixer5.MixerScreen) program.screens.current).onEvent(3, null, null);
				return null;
			});
			program.dismissLicenceErrors();
			program.onUi(() -> {
				final MixerScreen.MixerItem second = ProgramWindow.findAll(program.root(), MixerScreen.MixerItem.class).get(1);
				program.tap(ProgramWindow.field(second, MixerScreen.MixerItem.class, "starButton"));
				// Closed as the window's loop ends the app: paused, then disposed.
				program.app.pause();
				program.app.dispose();
				return null;
			});
		});
		ProgramWindow.run(home, -1, program -> {
			final List<MixerEntry> kept = program.onUi(() -> program.app.app.device.mixerHistory.entries);
			assertEquals(2, kept.size());
			assertEquals(21, kept.get(0).id);
			assertTrue(kept.get(0).starred);
		});
	}
}

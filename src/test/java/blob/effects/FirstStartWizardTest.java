package blob.effects;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.setup.SetupWizard;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The main mixer screen (6, TF offline) offers the setup wizard at a first start on a fresh data
 * folder, and not at the next start.
 */
class FirstStartWizardTest {
	@TempDir
	Path home;

	@Test
	void aFirstStartOffersTheSetupWizardAndTheNextStartDoesNot() throws Throwable {
		for (long wizards : new long[]{1, 0})
			ProgramWindow.run(home, 15, false, program -> {
				program.onUi(() -> {
					program.screens.showNow(program.screens.getScreen(6));
					return null;
				});
				program.onUi(() -> {
					assertEquals(wizards, program.screens.game.getStage().router.cards.stream().filter(SetupWizard.class::isInstance).count());
					program.app.pause();
					program.app.dispose();
					return null;
				});
			});
	}
}

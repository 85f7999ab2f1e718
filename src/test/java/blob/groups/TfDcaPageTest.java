package blob.groups;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.button.Button;
import blob.channel.Channel;
import blob.mixing.FaderBank;
import blob.screen.Screen;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The DCA page (28) on the offline TF session: the console's eight DCAs are strips of their own,
 * and a tap on the first channel's cell assigns it to the first DCA; a DCA strip's fader is keyed
 * by the console's DCA path.
 */
class TfDcaPageTest {
	@TempDir
	Path home;

	@Test
	void aChannelTappedOnTheTfDcaPageJoinsTheDca() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(6));
				final Screen screen = program.screens.getScreen(28);
				screen.handleInts(0, 0);
				program.screens.showNow(screen);
				return null;
			});
			program.waitFor(() -> !ProgramWindow.findAll(ProgramWindow.find(program.root(), FaderBank.class), Button.class).isEmpty());
			program.onUi(() -> program.tap(ProgramWindow.findAll(ProgramWindow.find(program.root(), FaderBank.class), Button.class).get(0)));
			final Channel first = program.controller.strips[0];
			assertEquals(true, first.groups.primaryValues[0].getValue());
		});
	}

	@Test
	void aTfDcaStripsFaderIsKeyedAtTheDcaPath() throws Throwable {
		ProgramWindow.run(home, 15, program -> assertTrue(program.onUi(() -> program.controller.getRenderContext()
				.getHandlers().containsKey("Mixing/DCA,7/Fader/Level"))));
	}
}

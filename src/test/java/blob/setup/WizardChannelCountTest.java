package blob.setup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.button.Button;
import blob.editors.Chooser;
import blob.ui3.PopupBase;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The setup wizard's "Channels per layer" choice (TF offline, 1280x800): its list of 32 counts
 * reaches below the window, and the wheel brings the last count into view, where a tap picks it.
 */
class WizardChannelCountTest {
	@TempDir
	Path home;

	@Test
	void theLargestChannelCountIsScrolledToAndPicked() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(15));
				return program.tap(ProgramWindow.button(program.root(), "Open"));
			});
			program.onUi(() -> program.tap(ProgramWindow.find(program.card(0), Chooser.class)));
			program.onUi(() -> {
				final List<PopupBase> cards = program.screens.game.getStage().router.cards;
				final Button last = ProgramWindow.button(cards.get(cards.size() - 1), "32");
				for (int i = 0; i < 40; i++)
					program.screens.game.getStage().scrolled(0f, 1f);
				assertTrue(last.boundsY + last.boundsHeight <= program.screens.game.getStage().height);
				return program.tap(last);
			});
			for (String step : new String[]{"Next", "Next", "Next", "Done"})
				program.onUi(() -> program.tap(ProgramWindow.button(program.card(0), step)));
			assertEquals(32, program.app.app.device.userAppSettings.getDefaultChannelsPerLayer());
		});
	}
}

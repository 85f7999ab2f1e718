package blob.setup2;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import blob.editors.Chooser;
import blob.ui3.ChoicePopup;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DuplicateLayerDialogTest {
	@TempDir
	Path home;

	@Test
	void theTargetMixOfTheDuplicateDialogTakesATap() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			program.onUi(() -> {
				final LayersScreen screen = program.screens.getScreen(19);
				program.screens.showNow(screen);
				screen.accept(1, 0);
				return null;
			});
			program.onUi(() -> program.tap(ProgramWindow.find(ProgramWindow.find(program.card(0), LayerSettings.TargetMixPanel.class), Chooser.class)));
			program.onUi(() -> assertInstanceOf(ChoicePopup.class, program.screens.game.getStage().router.cards.get(program.screens.game.getStage().router.cards.size() - 1)));
		});
	}
}

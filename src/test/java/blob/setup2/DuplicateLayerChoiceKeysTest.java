package blob.setup2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import blob.editors.Chooser;
import blob.layers.LayerModel;
import blob.stage.GameStage;
import blob.ui3.ChoicePopup;

import com.badlogic.gdx.Input;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Enter and Y pressed while the Duplicate layer dialog's Target Mix choice is open (TF offline) leave the
 * dialog under it unanswered: no layer is duplicated and both popups stay.
 */
class DuplicateLayerChoiceKeysTest {
	@TempDir
	Path home;

	@Test
	void keysOnTheTargetMixChoiceDoNotAnswerTheDialogBelow() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final GameStage stage = program.screens.game.getStage();
			final LayersScreen screen = program.onUi(() -> {
				final LayersScreen layers = program.screens.getScreen(19);
				program.screens.showNow(layers);
				layers.accept(1, 0);
				return layers;
			});
			final LayerModel model = ProgramWindow.field(screen, LayersScreen.class, "layerModel");
			final int count = model.layers.size();
			program.onUi(() -> program.tap(ProgramWindow.find(ProgramWindow.find(program.card(0), LayerSettings.TargetMixPanel.class), Chooser.class)));
			program.onUi(() -> stage.keyDown(Input.Keys.ENTER) && stage.keyDown(Input.Keys.Y));
			program.onUi(() -> {
				assertEquals(count, model.layers.size());
				assertEquals(2, stage.router.cards.size());
				return assertInstanceOf(ChoicePopup.class, stage.router.cards.get(1));
			});
		});
	}
}

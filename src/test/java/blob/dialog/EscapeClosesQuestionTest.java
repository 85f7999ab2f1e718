package blob.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.layers.LayerModel;
import blob.setup2.LayersScreen;
import blob.stage.GameStage;
import blob.ui3.PopupBase;

import com.badlogic.gdx.Input;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Escape on a question closes it as its close item does (TF offline): the main mixer's exit
 * question goes away and is not asked twice; the layers screen's "Delete layer?" goes away and the
 * layer and the screen stay.
 */
class EscapeClosesQuestionTest {
	@TempDir
	Path home;

	@Test
	void escapeClosesAQuestionUnanswered() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final GameStage stage = program.screens.game.getStage();
			final List<PopupBase> cards = stage.router.cards;
			final LayersScreen layers = program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(6));
				stage.keyDown(Input.Keys.ESCAPE);
				stage.keyDown(Input.Keys.ESCAPE);
				// A second exit question lay on the first.
				assertEquals(0, cards.size());
				program.screens.showNow(program.screens.getScreen(19));
				return (LayersScreen) program.screens.current;
			});
			final LayerModel model = ProgramWindow.field(layers, LayersScreen.class, "layerModel");
			final int count = model.layers.size();
			program.onUi(() -> {
				layers.accept(0, 1);
				return stage.keyDown(Input.Keys.ESCAPE);
			});
			program.onUi(() -> {
				// The question went with the screen, back to the mixer.
				assertSame(layers, program.screens.current);
				assertEquals(0, cards.size());
				return null;
			});
			assertEquals(count, model.layers.size());
		});
	}
}

package blob.window;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.selector.Selector;
import blob.stage.GameStage;
import blob.stage.ScreenManager;
import blob.ui3.ChoicePopup;
import blob.widget.Widget;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A layer's own window (the layer bar's "Open in window", TF): a tap on a strip's channel source
 * there opens its choice in that window, not in the main window.
 */
class LayerWindowPopupTest {
	@TempDir
	Path home;

	@Test
	void aStripsChoiceInALayerWindowOpensInThatWindow() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final ScreenManager layer = LayerWindowEscapeTest.openLayerWindow(program);
			program.onUi(() -> {
				final GameStage stage = layer.game.getStage();
				final Widget source = ProgramWindow.find(stage.router.rootCard, Selector.class);
				stage.touchDown((int) (source.boundsX + source.boundsWidth / 2), (int) (source.boundsY + source.boundsHeight / 2), 0, 0);
				stage.touchUp((int) (source.boundsX + source.boundsWidth / 2), (int) (source.boundsY + source.boundsHeight / 2), 0, 0);
				assertEquals(0, program.screens.game.getStage().router.cards.size());
				assertEquals(1, stage.router.cards.size());
				assertTrue(stage.router.cards.get(0) instanceof ChoicePopup);
				return null;
			});
		});
	}
}

package blob.window;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.button.Button;
import blob.editor2.ArrangeCanvas;
import blob.effect.Effect;
import blob.mixer.rack.StripRack;
import blob.nodes.LayoutWidget;
import blob.stage.GameStage;
import blob.stage.ScreenManager;
import blob.ui3.ChoicePopup;
import blob.ui3.PopupBase;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The layer bar's "Open in window" on the offline SD session: the layer screen shows in a window
 * of its own, and the main window keeps the mixer; a second layer's window shows that layer's
 * strips, not the panel of the window opened before (the kept screen 52 moved into it).
 */
class LayerWindowTest {
	@TempDir
	Path home;

	@Test
	void aLayerOpenedInAWindowFromTheBarShowsInThatWindow() throws Throwable {
		ProgramWindow.run(home, 21, program -> {
			final Object mixer = program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(6));
				return program.screens.current;
			});
			final ScreenManager window = openInWindow(program, 1);
			assertEquals(52, window.current.handlerId);
			assertSame(mixer, program.screens.current);
			final ScreenManager first = openInWindow(program, 0);
			assertNotSame(program.onUi(() -> ProgramWindow.find(window.game.getStage().router.rootCard, StripRack.class)),
					program.onUi(() -> ProgramWindow.find(first.game.getStage().router.rootCard, StripRack.class)));
		});
	}

	/** A long press on the layer bar's button of the layer, then "Open in window"; the layer's window. */
	private static ScreenManager openInWindow(ProgramWindow program, int layer) throws Exception {
		try {
			final int[] at = program.onUi(() -> {
				final ArrangeCanvas canvas = (ArrangeCanvas) program.screens.game.getStage().router.rootCard;
				final Field view = LayoutWidget.class.getDeclaredField("view");
				view.setAccessible(true);
				final Button button = (Button) ((Effect) view.get(canvas.children.get(2))).children.get(layer);
				final int[] xy = {(int) (button.boundsX + button.boundsWidth / 2), (int) (button.boundsY + button.boundsHeight / 2)};
				program.screens.game.getStage().touchDown(xy[0], xy[1], 0, 0);
				return xy;
			});
			Thread.sleep(Button.LONG_PRESS_MILLIS + 100);
			program.onUi(() -> {
				final GameStage stage = program.screens.game.getStage();
				stage.touchUp(at[0], at[1], 0, 0);
				final List<PopupBase> cards = stage.router.cards;
				((ChoicePopup) cards.get(cards.size() - 1)).onClick(0);
				return null;
			});
		} catch (Throwable t) {
			throw new Exception(t);
		}
		ScreenManager window = null;
		for (int i = 0; i < 600 && (window == null || window.current == null); i++) {
			Thread.sleep(100);
			window = program.app.windows.getScreen("layer-" + layer);
		}
		return window;
	}
}

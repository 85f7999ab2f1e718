package blob.ui3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.stage.GameStage;
import blob.widget.Widget;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.utils.ScreenUtils;

/**
 * The exit question on the main mixer (TF session): its close item in the top right corner of
 * the card shows its cross, not only the item's background.
 */
class PopupCloseCrossTest {
	@TempDir
	Path home;

	@Test
	void theCloseItemShowsItsCross() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final GameStage stage = program.screens.game.getStage();
			final List<PopupBase> cards = stage.router.cards;
			final Set<Integer> colours = program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(6));
				stage.keyDown(Input.Keys.ESCAPE);
				final Widget close = ProgramWindow.field(cards.get(cards.size() - 1), PopupBase.class, "submenu");
				program.app.render();
				// The cross's two lines meet at the item's middle.
				final int x = (int) close.boundsX + 4;
				final int y = Gdx.graphics.getBackBufferHeight() - (int) (close.boundsY + close.boundsHeight / 2);
				final byte[] rgba = ScreenUtils.getFrameBufferPixels(x, y, (int) close.boundsWidth - 8, 1, false);
				final Set<Integer> found = new HashSet<>();
				for (int i = 0; i < rgba.length; i += 4)
					found.add((rgba[i] & 0xff) << 16 | (rgba[i + 1] & 0xff) << 8 | rgba[i + 2] & 0xff);
				return found;
			});
			assertTrue(colours.size() > 1, "colours across the close item " + colours);
		});
	}

	@Test
	void showingThePopupAgainLeavesOneCloseItem() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final List<PopupBase> cards = program.screens.game.getStage().router.cards;
			final long closeItems = program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(6));
				program.screens.game.getStage().keyDown(Input.Keys.ESCAPE);
				final PopupBase popup = cards.get(cards.size() - 1);
				popup.show();
				return popup.children.stream().filter(PopupBase.PopupItem.class::isInstance).count();
			});
			assertEquals(1, closeItems);
		});
	}
}

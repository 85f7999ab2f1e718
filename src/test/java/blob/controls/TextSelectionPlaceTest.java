package blob.controls;

import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.setup2.LayerSettings;
import blob.setup2.LayersScreen;
import blob.stage.GameStage;
import blob.textinput.TextInputDialog;
import blob.textinput.TextInputField;
import blob.ui3.PopupBase;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.utils.ScreenUtils;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The layer name dialog of the TF session (layer setup 20), its name selected with Ctrl+A: the
 * selection is drawn over the name's letters.
 */
class TextSelectionPlaceTest {
	@TempDir
	Path home;

	@Test
	void theSelectionIsDrawnOverTheSelectedLetters() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			program.onUi(() -> {
				final LayersScreen screen = program.screens.getScreen(19);
				program.screens.showNow(screen);
				screen.accept(2, 0);
				((LayerSettings) program.screens.current).onClick(0);
				return null;
			});
			final List<PopupBase> popups = program.screens.game.getStage().router.cards;
			final TextInputField input = program.onUi(() -> ((TextInputDialog) popups.get(popups.size() - 1)).input);
			program.waitFor(() -> input.boundsWidth > 0);
			final GameStage stage = program.screens.game.getStage();
			program.onUi(() -> stage.keyDown(Keys.CONTROL_LEFT) && stage.keyDown(Keys.A) && stage.keyUp(Keys.A) && stage.keyUp(Keys.CONTROL_LEFT));
			// The rows drawn over the field's background in a column through the selected letters, top to bottom.
			final float[] drawn = program.onUi(() -> {
				program.app.render();
				final int x = (int) (input.label.bounds.x + input.label.bounds.width / 2);
				final int top = (int) input.boundsY;
				final int height = (int) input.boundsHeight;
				final byte[] rgba = ScreenUtils.getFrameBufferPixels(x, Gdx.graphics.getBackBufferHeight() - top - height, 1, height, true);
				float first = -1, last = -1;
				for (int row = 0; row < height; row++)
					if ((rgba[row * 4] & 0xff) != 30 || (rgba[row * 4 + 1] & 0xff) != 30) {
						if (first < 0)
							first = top + row;
						last = top + row;
					}
				return new float[] {first, last, input.label.bounds.y, input.label.bounds.y + input.label.bounds.height};
			});
			final float offset = (drawn[0] + drawn[1]) / 2 - (drawn[2] + drawn[3]) / 2;
			assertTrue(Math.abs(offset) <= 3, "selection rows " + drawn[0] + "-" + drawn[1] + ", letters " + drawn[2] + "-" + drawn[3]);
		});
	}
}

package blob.setup2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import blob.button.IndexedSourcePanel;
import blob.ui3.ColorPicker;
import blob.ui3.PopupBase;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ScreenUtils;

/**
 * The layer setup (20) on the SQ session: with the colour mode Fixed, the colour swatch opens the
 * colour picker, which draws each of its colours, and a colour tapped there becomes the layer's colour.
 */
class LayerColorTest {
	@TempDir
	Path home;

	@Test
	void aColourPickedInTheLayerSetupIsTheLayersColour() throws Throwable {
		ProgramWindow.run(home, 5, program -> {
			final LayerSettings.LayerEditor editor = program.onUi(() -> {
				final LayersScreen screen = program.screens.getScreen(19);
				program.screens.showNow(screen);
				screen.accept(2, 0);
				return ProgramWindow.field(program.screens.current, LayerSettings.class, "editor");
			});
			program.onUi(() -> {
				editor.colorMode.mode.update(2, null);
				return null;
			});
			program.waitFor(() -> editor.colorMode.swatches.boundsWidth > 0);
			// A tap on the swatches, again while it opens nothing (once seen on a loaded machine).
			for (int i = 0; i < 300 && program.onUi(() -> {
				program.tap(editor.colorMode.swatches);
				return program.screens.game.getStage().router.cards.isEmpty();
			}); i++)
				Thread.sleep(100);
			final IndexedSourcePanel colour = program.onUi(() -> {
				final List<PopupBase> cards = program.screens.game.getStage().router.cards;
				return ProgramWindow.findAll(assertInstanceOf(ColorPicker.class, cards.get(cards.size() - 1)), IndexedSourcePanel.class).get(4);
			});
			program.waitFor(() -> colour.boundsWidth > 0);
			assertEquals(12, (int) program.onUi(() -> {
				program.app.render();
				final List<PopupBase> cards = program.screens.game.getStage().router.cards;
				final Set<Integer> drawn = new HashSet<>();
				for (IndexedSourcePanel swatch : ProgramWindow.findAll(cards.get(cards.size() - 1), IndexedSourcePanel.class)) {
					final int x = (int) (swatch.boundsX + swatch.boundsWidth / 2);
					final int y = Gdx.graphics.getBackBufferHeight() - (int) (swatch.boundsY + swatch.boundsHeight / 2);
					final byte[] rgb = ScreenUtils.getFrameBufferPixels(x, y, 1, 1, false);
					drawn.add((rgb[0] & 0xff) << 16 | (rgb[1] & 0xff) << 8 | rgb[2] & 0xff);
				}
				return drawn.size();
			}), "colours drawn");
			program.onUi(() -> program.tap(colour));
			assertEquals(colour.index, program.app.app.engine.layerAt(0).getSnapshot().modeValue.getValue());
		});
	}
}

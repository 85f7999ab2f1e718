package blob.setup2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.button.IndexedSourcePanel;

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
 * The layer setup (20) on the TF session, colour mode Fixed: the colour picker that the swatch opens
 * draws each of its colours, not an empty box.
 */
class ColorSwatchesShownTest {
	@TempDir
	Path home;

	@Test
	void theColourPickerDrawsItsColours() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final LayerSettings.LayerEditor editor = program.onUi(() -> {
				final LayersScreen screen = program.screens.getScreen(19);
				program.screens.showNow(screen);
				screen.accept(2, 0);
				return ProgramWindow.field(program.screens.current, LayerSettings.class, "editor");
			});
			program.onUi(() -> {
				editor.colorMode.mode.update(2, null);
				program.app.render();
				program.tap(editor.colorMode.swatches);
				return null;
			});
			final Set<Integer> colours = program.onUi(() -> {
				program.app.render();
				final List<IndexedSourcePanel> swatches = ProgramWindow.findAll(program.card(0), IndexedSourcePanel.class);
				final Set<Integer> found = new HashSet<>();
				for (IndexedSourcePanel swatch : swatches) {
					final int x = (int) (swatch.boundsX + swatch.boundsWidth / 2);
					final int y = Gdx.graphics.getBackBufferHeight() - (int) (swatch.boundsY + swatch.boundsHeight / 2);
					final byte[] rgb = ScreenUtils.getFrameBufferPixels(x, y, 1, 1, false);
					found.add((rgb[0] & 0xff) << 16 | (rgb[1] & 0xff) << 8 | rgb[2] & 0xff);
				}
				return found;
			});
			assertEquals(12, colours.size(), "colours drawn " + colours);
		});
	}
}

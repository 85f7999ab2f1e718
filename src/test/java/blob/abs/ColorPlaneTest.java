package blob.abs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.color.Color;
import blob.colors.ColorEditor;
import blob.colors.ModuleEditor;
import blob.lists.ListPanel;
import blob.stage.GameStage;
import blob.ui3.PopupBase;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ScreenUtils;

/**
 * The colour editor of the theme editor (TF session) draws its colour plane (the plane's quad, queued
 * for its own shader, reaches the screen), and a tap on it picks the colour drawn under the pointer.
 */
class ColorPlaneTest {
	@TempDir
	Path home;

	@Test
	void aTapOnTheColourPlanePicksTheColourDrawnThere() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final List<PopupBase> cards = program.screens.game.getStage().router.cards;
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(15));
				program.tap(ProgramWindow.button(program.root(), "Edit"));
				final ListPanel<?, ?> properties = ProgramWindow.field(ProgramWindow.find(program.root(), ModuleEditor.class), ModuleEditor.class, "propertiesList");
				return program.tap(properties.list.getItems().get(0));
			});
			program.onUi(() -> {
				final ColorPickerPanel picker = ProgramWindow.field(cards.get(cards.size() - 1), ColorEditor.class, "shader");
				final SaturationPicker plane = picker.saturationPicker;
				// Near the right edge and the top, away from the cross-hair of the button's grey.
				final int x = (int) (plane.boundsX + plane.boundsWidth * 0.9f), y = (int) (plane.boundsY + plane.boundsHeight * 0.2f);
				program.app.render();
				final byte[] rgba = ScreenUtils.getFrameBufferPixels(x, Gdx.graphics.getBackBufferHeight() - 1 - y, 1, 1, false);
				final GameStage stage = program.screens.game.getStage();
				stage.touchDown(x, y, 0, 0);
				stage.touchUp(x, y, 0, 0);
				// The first commit's Color keeps red in its low byte (getBlue) and blue in the third (getRed).
				final Color picked = picker.colorModel.getValue();
				final int off = Math.max(Math.abs((rgba[0] & 0xff) - picked.getBlue()),
						Math.max(Math.abs((rgba[1] & 0xff) - picked.getGreen()), Math.abs((rgba[2] & 0xff) - picked.getRed())));
				assertTrue(off <= 6, "drawn " + (rgba[0] & 0xff) + "," + (rgba[1] & 0xff) + "," + (rgba[2] & 0xff) + ", picked " + picked);
				return null;
			});
		});
	}
}

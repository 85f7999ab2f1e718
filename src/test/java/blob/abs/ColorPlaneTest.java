package blob.abs;

import static org.junit.jupiter.api.Assertions.assertNotEquals;

import blob.colors.ColorEditor;
import blob.colors.ModuleEditor;
import blob.lists.ListPanel;
import blob.ui3.PopupBase;
import blob.widget.Widget;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ScreenUtils;

/**
 * The colour editor of the theme editor (TF session) draws its colour plane: the plane's quad,
 * queued for the plane's own shader, reaches the screen in the frame that draws the editor.
 */
class ColorPlaneTest {
	@TempDir
	Path home;

	@Test
	void theColourEditorDrawsItsPlane() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final List<PopupBase> cards = program.screens.game.getStage().router.cards;
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(15));
				program.tap(ProgramWindow.button(program.root(), "Edit"));
				final ListPanel<?, ?> properties = ProgramWindow.field(ProgramWindow.find(program.root(), ModuleEditor.class), ModuleEditor.class, "propertiesList");
				program.tap(properties.list.getItems().get(0));
				return null;
			});
			final int[] pixels = program.onUi(() -> {
				final ColorPickerPanel picker = ProgramWindow.field(cards.get(cards.size() - 1), ColorEditor.class, "shader");
				final Widget plane = picker.saturationPicker.view;
				program.app.render();
				return new int[] { pixel(plane, 0.4f), pixel(plane, 0.9f) };
			});
			// The plane runs from dark to light; the popup's plain background would be one colour.
			assertNotEquals(pixels[0], pixels[1]);
		});
	}

	/** The colour drawn at nine tenths across the widget and the fraction down it. */
	private static int pixel(Widget widget, float down) {
		final int x = (int) (widget.boundsX + widget.boundsWidth * 0.9f);
		final int y = (int) (widget.boundsY + widget.boundsHeight * down);
		final byte[] rgba = ScreenUtils.getFrameBufferPixels(x, Gdx.graphics.getBackBufferHeight() - 1 - y, 1, 1, false);
		return (rgba[0] & 0xff) << 16 | (rgba[1] & 0xff) << 8 | rgba[2] & 0xff;
	}
}

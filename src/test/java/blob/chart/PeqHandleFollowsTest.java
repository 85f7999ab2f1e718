package blob.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import blob.stage.GameStage;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ScreenUtils;

/**
 * The PEQ screen on the offline TF session: a band's handle dragged in the small steps a mouse
 * gives, a pixel at a time, stays under the pointer on both axes, and is drawn apart from the
 * bands not selected.
 */
class PeqHandleFollowsTest {
	@TempDir
	Path home;

	@Test
	void aBandDraggedAPixelAtATimeStaysUnderThePointer() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(11));
				return null;
			});
			program.onUi(() -> {
				final GraphBase graph = ProgramWindow.find(program.root(), EqPanel.class).graph;
				final GraphBase.Band band = graph.table.bands[0];
				final GameStage stage = program.screens.game.getStage();
				final int x = (int) band.x, y = (int) band.y;
				stage.touchDown(x, y, 0, 0);
				for (int i = 1; i <= 60; i++)
					stage.touchDragged(x + i, y - i, 0);
				stage.touchUp(x + 60, y - 60, 0, 0);
				assertEquals(x + 60, band.x, 4f, "handle x");
				assertEquals(y - 60, band.y, 4f, "handle y");
				program.app.render();
				assertNotEquals(pixel(graph.table.bands[1]), pixel(band), "the selected handle's colour");
				return null;
			});
		});
	}

	/** The colour drawn at the middle of the band's handle. */
	private static int pixel(GraphBase.Band band) {
		final byte[] rgba = ScreenUtils.getFrameBufferPixels((int) band.x, Gdx.graphics.getBackBufferHeight() - 1 - (int) band.y, 1, 1, false);
		return (rgba[0] & 0xff) << 16 | (rgba[1] & 0xff) << 8 | rgba[2] & 0xff;
	}
}

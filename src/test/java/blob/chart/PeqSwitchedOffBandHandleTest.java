package blob.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.nio.file.Path;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.ScreenUtils;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The PEQ screen on the offline TF session: a band switched off with the band's "On" button and
 * then dragged on the graph is drawn where the drag takes it, so the drag is seen to move it.
 */
class PeqSwitchedOffBandHandleTest {
	@TempDir
	Path home;

	@Test
	void aSwitchedOffBandDraggedOnThePeqScreenShowsItsHandle() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(11));
				return null;
			});
			final GraphBase graph = program.onUi(() -> ProgramWindow.find(program.root(), EqPanel.class).graph);
			program.onUi(() -> {
				program.tap(graph);
				program.tap(ProgramWindow.find(program.root(), BypassControl.class));
				program.drag(graph, 60);
				return null;
			});
			final GraphBase.Band dragged = graph.table.bands[graph.selected];
			assertFalse(graph.getSelectedBand().getEnabled().getValue());
			assertNotEquals(0f, graph.getSelectedBand().getGain().getValue());
			final int drawn = program.onUi(() -> {
				program.app.render();
				final byte[] rgb = ScreenUtils.getFrameBufferPixels((int) dragged.x, Gdx.graphics.getBackBufferHeight() - (int) dragged.y, 1, 1, false);
				return (rgb[0] & 0xff) << 16 | (rgb[1] & 0xff) << 8 | rgb[2] & 0xff;
			});
			final Color active = new Color();
			Color.abgr8888ToColor(active, graph.palette.activeColor);
			assertEquals(Color.rgb888(active), drawn, "colour at the dragged band's handle");
		});
	}
}

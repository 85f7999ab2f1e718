package blob.chart;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The PEQ screen on the offline TF session: the curve's band handles lie on the graph, not at the
 * window's top edge over the title strip.
 */
class PeqCurvePlaceTest {
	@TempDir
	Path home;

	@Test
	void theBandHandlesLieOnTheGraph() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(11));
				return null;
			});
			program.onUi(() -> {
				final GraphBase graph = ProgramWindow.find(program.root(), EqPanel.class).graph;
				assertTrue(graph.table.bands.length > 0);
				for (GraphBase.Band band : graph.table.bands)
					assertTrue(band.y >= graph.boundsY && band.y <= graph.boundsY + graph.boundsHeight, "band at " + band.y + ", graph from " + graph.boundsY);
				return null;
			});
		});
	}
}

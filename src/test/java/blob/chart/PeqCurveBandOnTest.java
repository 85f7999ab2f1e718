package blob.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The PEQ screen on the offline TF session: the curve's band handles lie on the graph, not at the
 * window's top edge over the title strip, and the curve follows the band's values, so a band raised
 * by a drag and then switched off with the band's "On" button leaves the curve flat.
 */
class PeqCurveBandOnTest {
	@TempDir
	Path home;

	@Test
	void aBandSwitchedOffOnThePeqScreenLeavesTheCurve() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(11));
				return null;
			});
			program.onUi(() -> {
				final GraphBase graph = ProgramWindow.find(program.root(), EqPanel.class).graph;
				for (GraphBase.Band band : graph.table.bands)
					assertTrue(band.y >= graph.boundsY && band.y <= graph.boundsY + graph.boundsHeight, "band at " + band.y + ", graph from " + graph.boundsY);
				program.drag(graph, 60);
				assertNotEquals(0f, graph.freqs[graph.freqs.length / 2]);
				program.tap(ProgramWindow.find(program.root(), BypassControl.class));
				assertFalse(graph.getSelectedBand().getEnabled().getValue());
				assertEquals(0f, graph.freqs[graph.freqs.length / 2]);
				return null;
			});
		});
	}
}

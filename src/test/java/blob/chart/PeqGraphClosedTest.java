package blob.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.badlogic.gdx.Input;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The PEQ screen (11, offline TF) opened, closed with Escape and opened again: a band moved on the
 * new graph leaves the closed page's graph alone, so each closed page no longer recomputes its
 * curve on every band move.
 */
class PeqGraphClosedTest {
	@TempDir
	Path home;

	@Test
	void aClosedPeqGraphNoLongerFollowsTheBands() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final GraphBase closed = program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(11));
				return ProgramWindow.find(program.root(), EqPanel.class).graph;
			});
			program.onUi(() -> program.screens.game.getStage().keyDown(Input.Keys.ESCAPE));
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(11));
				final GraphBase graph = ProgramWindow.find(program.root(), EqPanel.class).graph;
				program.drag(graph, 60);
				assertNotEquals(0f, graph.freqs[graph.freqs.length / 2]);
				assertEquals(0f, closed.freqs[closed.freqs.length / 2]);
				return null;
			});
		});
	}
}

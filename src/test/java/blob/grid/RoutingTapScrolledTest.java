package blob.grid;

import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.stage.GameStage;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The routing input screen (TF session) in a narrow window, its grid scrolled sideways by the
 * wheel: a tap on the first input's cell where it is drawn folds the input group, as it does
 * unscrolled, and does not go to the column that lay there before the scroll.
 */
class RoutingTapScrolledTest {
	@TempDir
	Path home;

	@Test
	void aTapAfterAScrollReachesTheColumnDrawnUnderIt() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			program.setWindowSize(800, 480);
			final RoutingPanel.RouteColumn inputs = program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(29));
				final SelectionGrid grid = ProgramWindow.find(program.root(), SelectionGrid.class);
				final RoutingPanel panel = ProgramWindow.field(grid, SelectionGrid.class, "columns");
				final GameStage stage = program.screens.game.getStage();
				stage.scrolled(3, 0);
				program.app.render();
				// In 1 is drawn from the label column's edge to its end, moved left by the scroll.
				final RoutingPanel.RouteCell first = panel.columns.get(1).cells.get(0);
				final int x = (int) (grid.labels.boundsWidth + first.label.boundsX + first.label.boundsWidth + grid.offsetX) / 2;
				final int y = (int) (first.label.boundsY + first.label.boundsHeight / 2);
				stage.touchDown(x, y, 0, 0);
				stage.touchUp(x, y, 0, 0);
				return panel.columns.get(1);
			});
			assertTrue(inputs.route.expanded, inputs.header.getText());
		});
	}
}

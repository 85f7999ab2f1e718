package blob.routing;

import static org.junit.jupiter.api.Assertions.assertFalse;

import blob.grid.RoutingPanel;
import blob.grid.SelectionGrid;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * The routing page's (29) grid for the first strip: on Wing, dLive and CQ the console's routing
 * view hands on its node source and the grid draws a column for each of its groups, each cell
 * bound to its node's colour. The page's rows read each route destination's mix, which these
 * families do not build (README).
 */
class RoutingPageFamiliesTest {
	@TempDir
	Path home;

	@ParameterizedTest
	@ValueSource(ints = {6, 11, 8})
	void theRoutingGridOfTheFirstStripHasTheViewsGroups(int console) throws Throwable {
		ProgramWindow.run(home, console, program -> {
			final List<?> columns = program.onUi(() -> {
				final RoutingInput.RoutingChannels panel = new RoutingInput.RoutingChannels(program.screens, program.controller, 0);
				final RoutingPanel grid = ProgramWindow.field(panel.channelView, SelectionGrid.class, "columns");
				return ProgramWindow.field(grid, RoutingPanel.class, "columns");
			});
			assertFalse(columns.isEmpty(), "console " + console);
		});
	}
}

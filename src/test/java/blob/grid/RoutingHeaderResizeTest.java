package blob.grid;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;


/**
 * The routing input screen (TF session) in a window made smaller: the grid's group headers stay
 * in the grid's header row, not in the page's tab bar above it.
 */
class RoutingHeaderResizeTest {
	@TempDir
	Path home;

	@Test
	void aResizedWindowKeepsTheGroupHeadersInTheirRow() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final RoutingPanel panel = program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(29));
				return ProgramWindow.field(ProgramWindow.find(program.root(), SelectionGrid.class), SelectionGrid.class, "columns");
			});
			program.setWindowSize(800, 480);
			for (RoutingPanel.RouteColumn column : panel.columns)
				assertEquals(panel.boundsY, (float) program.onUi(() -> column.header.boundsY), column.header.getText());
		});
	}
}

package blob.routing;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.grid.RoutingPanel;
import blob.grid.SelectionGrid;

import com.badlogic.gdx.Gdx;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * The routing page (29) on the first strip: on Wing and CQ it opens and draws with no crash report
 * (their routing views hand on a node source whose nodes bind a colour, and the routes'
 * destinations have their mix buses); on dLive its grid takes the routing view's node source, while
 * its rows stop at the destinations' mix, which no dLive file names (README).
 */
class RoutingPageFamiliesTest {
	@TempDir
	Path home;

	@ParameterizedTest
	@ValueSource(ints = {6, 8})
	void theRoutingPageOpensOnTheFirstStripWithNoCrash(int console) throws Throwable {
		ProgramWindow.run(home, console, program -> {
			ProgramWindow.crashes.clear();
			final long shown = program.onUi(() -> {
				program.app.app.channelState.channelSelect.update(program.controller.strips[0], null);
				program.screens.showNow(program.screens.getScreen(29));
				return Gdx.graphics.getFrameId();
			});
			for (int i = 0; i < 600 && program.onUi(() -> Gdx.graphics.getFrameId()) <= shown + 2; i++)
				Thread.sleep(50);
			assertTrue(program.onUi(() -> Gdx.graphics.getFrameId()) > shown + 2, "console " + console + ": no frame drawn");
			assertSame(program.onUi(() -> program.screens.getScreen(29)), program.onUi(() -> program.screens.current), "console " + console);
			assertTrue(ProgramWindow.crashes.isEmpty(), () -> "console " + console + ": " + ProgramWindow.crashes);
		});
	}

	@Test
	void theDLiveRoutingGridOfTheFirstStripHasTheViewsGroups() throws Throwable {
		ProgramWindow.run(home, 11, program -> {
			final List<?> columns = program.onUi(() -> {
				final RoutingInput.RoutingChannels panel = new RoutingInput.RoutingChannels(program.screens, program.controller, 0);
				final RoutingPanel grid = ProgramWindow.field(panel.channelView, SelectionGrid.class, "columns");
				return ProgramWindow.field(grid, RoutingPanel.class, "columns");
			});
			assertFalse(columns.isEmpty());
		});
	}
}

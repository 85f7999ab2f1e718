package blob.routing15;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.handler.Handler;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The output routing pages on an offline session whose connection has no output routing node.
 */
class OutputsRoutingTest {
	@TempDir
	Path home;

	@Test
	void theOutputPagesOpenWithoutAnOutputRoutingNode() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			assertNull(program.onUi(() -> program.controller.connection.findChild("outRouting")));
			ProgramWindow.crashes.clear();
			for (int id : new int[] {105, 106, 110}) {
				final Handler<?, ?, ?> page = program.onUi(() -> program.screens.getScreen(id));
				program.onUi(() -> {
					program.screens.showNow(page);
					return null;
				});
				program.settle();
				assertSame(page, program.screens.current);
			}
			assertTrue(ProgramWindow.crashes.isEmpty(), () -> ProgramWindow.crashes.toString());
		});
	}
}

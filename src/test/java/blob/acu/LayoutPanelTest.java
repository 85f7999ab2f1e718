package blob.acu;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A panel with a fixed height leaves only its width to the layout that holds it.
 */
class LayoutPanelTest {
	@TempDir
	Path home;

	@Test
	void useFixedHeightKeepsTheHeightThatWasSet() throws Throwable {
		ProgramWindow.run(home, -1, program -> {
			final LayoutPanel panel = program.onUi(() -> new LayoutPanel(program.screens, "title"));
			panel.setFixedHeight(40f);
			panel.useFixedHeight();
			assertEquals(40f, panel.getSize().y);
		});
	}
}

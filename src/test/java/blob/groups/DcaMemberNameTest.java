package blob.groups;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.button.Button;
import blob.mixing.FaderBank;
import blob.screen.Screen;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The DCA page's channel cells (screen 28, SQ) show the names of their channels, as the strips do.
 */
class DcaMemberNameTest {
	@TempDir
	Path home;

	@Test
	void aDcaPageCellShowsItsChannelsName() throws Throwable {
		ProgramWindow.run(home, 5, program -> {
			final String shown = program.onUi(() -> {
				program.controller.connection.findChild("ch.0.name").getValueProperty().accept("Kick");
				program.screens.showNow(program.screens.getScreen(6));
				final Screen screen = program.screens.getScreen(28);
				screen.handleInts(0, 0);
				program.screens.showNow(screen);
				return ProgramWindow.find(ProgramWindow.find(program.root(), FaderBank.class), Button.class).label.getText();
			});
			// The cell of the first input was blank while its strip read "Kick".
			assertEquals("Kick", shown);
		});
	}
}

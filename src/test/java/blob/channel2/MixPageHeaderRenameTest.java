package blob.channel2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.strip.ChannelHeader;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A name the console gives the channel while the main mix page (14) is open (offline TF, `ch.0.name`)
 * shows on the page's header, as on the title above it.
 */
class MixPageHeaderRenameTest {
	@TempDir
	Path home;

	@Test
	void aNewNameShowsOnTheOpenMixPageHeader() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(14));
				return null;
			});
			program.onUi(() -> {
				program.controller.connection.findChild("ch.0.name").getValueProperty().accept("Snare");
				return null;
			});
			// The header kept the name the channel had when the page opened.
			assertEquals("Snare", program.onUi(() -> ProgramWindow.find(ProgramWindow.find(program.root(), MixPanel.class), ChannelHeader.class).getText()));
		});
	}
}

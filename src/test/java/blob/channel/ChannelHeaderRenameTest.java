package blob.channel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.strip.ChannelHeader;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A name the console gives the channel while its sends page (13) is open (offline SD, `ch.0.name`)
 * shows on the page's header.
 */
class ChannelHeaderRenameTest {
	@TempDir
	Path home;

	@Test
	void aNewNameShowsOnTheOpenSendsPageHeader() throws Throwable {
		ProgramWindow.run(home, 21, program -> {
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(13));
				return null;
			});
			program.onUi(() -> {
				program.controller.connection.findChild("ch.0.name").getValueProperty().accept("Snare");
				return null;
			});
			assertEquals("Snare", program.onUi(() -> ProgramWindow.find(program.root(), ChannelHeader.class).getText()));
		});
	}
}

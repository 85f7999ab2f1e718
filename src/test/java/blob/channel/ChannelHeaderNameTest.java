package blob.channel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.strip.ChannelHeader;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The name the console gives a channel (offline SD, `ch.0.name`) shows on the header of the
 * channel's sends page (13).
 */
class ChannelHeaderNameTest {
	@TempDir
	Path home;

	@Test
	void theConsolesNameShowsOnTheSendsPageHeader() throws Throwable {
		ProgramWindow.run(home, 21, program -> {
			program.onUi(() -> {
				program.controller.connection.findChild("ch.0.name").getValueProperty().accept("Kick");
				program.screens.showNow(program.screens.getScreen(13));
				return null;
			});
			assertEquals("Kick", program.onUi(() -> ProgramWindow.find(program.root(), ChannelHeader.class).getText()));
		});
	}
}

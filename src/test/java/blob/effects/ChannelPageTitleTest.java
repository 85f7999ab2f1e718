package blob.effects;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.model2.ValueModel;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A channel page (PEQ, 11, offline TF) is titled with the selected channel's name, and the title
 * follows a rename while the page is shown.
 */
class ChannelPageTitleTest {
	@TempDir
	Path home;

	@Test
	void theChannelPageIsTitledWithTheChannelsNameAndFollowsARename() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final ValueModel<String> name = program.controller.connection.findChild("ch.1.name").getValueProperty();
			assertEquals("Kick", program.onUi(() -> {
				name.accept("Kick");
				program.app.app.channelState.channelSelect.update(program.controller.strips[1], null);
				program.screens.showNow(program.screens.getScreen(11));
				return program.screens.game.getStage().pageState.getTitle();
			}));
			assertEquals("Snare", program.onUi(() -> {
				name.accept("Snare");
				return program.screens.game.getStage().pageState.getTitle();
			}));
		});
	}
}

package blob.metering2;

import static org.junit.jupiter.api.Assertions.assertSame;

import blob.handler.Handler;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A channel page (the channel's presets, 100) on the offline X32 session asks the session's decoder
 * for the channel's meters when shown and ends them when left; the main mixer then shows. So does
 * the SD session on its stand-in, whose driver's decoder is the controller's meter reader.
 */
class ChannelPageLeftTest {
	@TempDir
	Path home;

	@Test
	void theChannelPresetsPageIsLeftForTheMixer() throws Throwable {
		ProgramWindow.run(home, 1, ChannelPageLeftTest::leaveThePresetsPage);
	}

	@Test
	void theChannelPresetsPageIsLeftOnTheSdStandIn() throws Throwable {
		ProgramWindow.runOnSdConsole(home, (program, port) -> leaveThePresetsPage(program));
	}

	private static void leaveThePresetsPage(ProgramWindow program) throws Exception {
		program.onUi(() -> {
			program.app.app.channelState.channelSelect.update(program.controller.strips[0], null);
			program.screens.showNow(program.screens.getScreen(100));
			return null;
		});
		final Handler<?, ?, ?> mixer = program.onUi(() -> program.screens.getScreen(14));
		assertSame(mixer, program.onUi(() -> {
			program.screens.showNow(mixer);
			return program.screens.current;
		}));
	}
}

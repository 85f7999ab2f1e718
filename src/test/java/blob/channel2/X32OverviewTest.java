package blob.channel2;

import static org.junit.jupiter.api.Assertions.assertSame;

import blob.channel.Channel;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The overview (8) on the offline X32 session opens on a channel and stays.
 */
class X32OverviewTest {
	@TempDir
	Path home;

	@Test
	void theOverviewOpensOnAChannel() throws Throwable {
		ProgramWindow.run(home, 1, program -> {
			final Channel channel = program.controller.strips[0];
			program.onUi(() -> {
				program.app.app.channelState.channelSelect.update(channel, null);
				program.screens.showNow(program.screens.getScreen(8));
				return null;
			});
			program.waitFor(() -> program.screens.current == program.screens.getScreen(8));
			assertSame(program.onUi(() -> program.screens.getScreen(8)), program.onUi(() -> program.screens.current));
		});
	}
}

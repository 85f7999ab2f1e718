package blob.channel2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.channel.Channel;
import blob.effects.SendsScreen;
import blob.handler.Handler;
import blob.options.OptionButton;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The overview (8) on the offline HD session: its choice column offers the channel's sends, and a
 * tap on one opens the sends page (13) on that channel.
 */
class OverviewSendsTest {
	@TempDir
	Path home;

	@Test
	void aSendTappedOnTheOverviewOpensTheSendsPageOnTheChannel() throws Throwable {
		ProgramWindow.run(home, 22, program -> {
			final Channel channel = program.controller.strips[1];
			program.onUi(() -> {
				program.app.app.channelState.channelSelect.update(channel, null);
				program.screens.showNow(program.screens.getScreen(8));
				return null;
			});
			Thread.sleep(300);
			program.onUi(() -> program.tap(ProgramWindow.find(ProgramWindow.find(program.root(), ChoiceWidget.class), OptionButton.class)));
			final Handler<?, ?, ?> sends = program.onUi(() -> program.screens.current);
			assertSame(program.onUi(() -> program.screens.getScreen(13)), sends);
			assertEquals(1, ((SendsScreen) sends).channelIndex);
		});
	}
}

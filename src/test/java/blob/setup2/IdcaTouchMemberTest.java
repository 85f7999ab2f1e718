package blob.setup2;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.param.ParamFactory;
import blob.ui3.MessageDialog;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The IDCA setup (page 22) on the offline TF session: touching a channel's cell makes the channel
 * a member of the IDCA, as each strip knows its group and its place in it.
 */
class IdcaTouchMemberTest {
	@TempDir
	Path home;

	@Test
	void aTouchedChannelJoinsTheIdca() throws Throwable {
		ProgramWindow.run(home, 15, program -> program.onUi(() -> {
			final LayersScreen screen = program.screens.getScreen(19);
			program.screens.showNow(screen);
			screen.accept(2, 0);
			((LayerSettings) program.screens.current).handleAction(8, null);
			final ChannelSendsScreen.ChannelMixPanel panel = ProgramWindow.field(program.screens.current, ChannelSendsScreen.class, "panel");
			panel.sendToggles[1].update(true, this);
			assertTrue(program.app.app.linker.channels.get(0).hasChannelRef(1));
			return null;
		}));
	}

	@Test
	void aTargetMixPickedOnTheSetupsSecondShowAsksFirst() throws Throwable {
		ProgramWindow.run(home, 15, program -> program.onUi(() -> {
			final LayersScreen screen = program.screens.getScreen(19);
			program.screens.showNow(screen);
			screen.accept(2, 0);
			((LayerSettings) program.screens.current).handleAction(8, null);
			final ChannelSendsScreen setup = (ChannelSendsScreen) program.screens.current;
			program.screens.showNow(screen);
			program.screens.showNow(setup);
			final ParamFactory<Integer> targetMix = ProgramWindow.field(setup, ChannelSendsScreen.class, "targetMix");
			targetMix.update(-99, this);
			final var cards = program.screens.game.getStage().router.cards;
			return assertInstanceOf(MessageDialog.class, cards.get(cards.size() - 1));
		}));
	}
}

package blob.stage;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import blob.abz.IconButton;
import blob.connect.DiscoveryScreen;
import blob.mixer5.MixerScreen;
import blob.mixers.ConnectionPanel;
import blob.settings7.MixerEntry;
import blob.ui3.PopupBase;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A closed popup no longer follows screen changes: after a kept console's edit popup is saved on
 * the start screen, the console's Connect (to an address where nothing answers) shows the search
 * list, where the closed popup's close listener (the start screen's rebuild) put the start screen
 * back.
 */
class InputRouterTest {
	@TempDir
	Path home;

	@Test
	void aSearchAfterAnEditShowsTheSearchList() throws Throwable {
		final int port = ProgramProcess.freePort();
		ProgramWindow.run(home, -1, program -> {
			program.onUi(() -> {
				final MixerEntry entry = new MixerEntry();
				entry.id = 21;
				entry.host = "127.0.0.1";
				entry.options.put("txP", port);
				entry.options.put("rxP", ProgramProcess.freePort());
				program.app.app.device.mixerHistory.save(entry);
				((MixerScreen) program.screens.current).onEvent(3, null, null);
				return null;
			});
			program.dismissLicenceErrors();
			final List<PopupBase> cards = program.screens.game.getStage().router.cards;
			program.onUi(() -> program.tap(ProgramWindow.findAll(program.root(), IconButton.class).get(1)));
			program.onUi(() -> program.tap(ProgramWindow.button(cards.get(cards.size() - 1), "Save")));
			program.dismissLicenceErrors();
			program.onUi(() -> program.tap(ProgramWindow.button(program.root(), "Connect")));
			program.onUi(() -> program.tap(ProgramWindow.button(cards.get(cards.size() - 1), "Continue in trial mode")));
			for (int i = 0; i < 600 && !(program.screens.current instanceof DiscoveryScreen); i++)
				Thread.sleep(100);
			assertInstanceOf(DiscoveryScreen.class, program.screens.current);
			assertInstanceOf(ConnectionPanel.class, program.onUi(program::root));
		});
	}
}

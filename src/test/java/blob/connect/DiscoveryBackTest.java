package blob.connect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import blob.settings.DiagnosticsPage;
import blob.settings7.MixerEntry;
import blob.ui3.PopupBase;

import com.badlogic.gdx.Input;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Escape on the diagnostics page opened over the search list of a kept console, connecting to an
 * address where nothing answers, goes back to the search list of that console. (The family's Search
 * fails at once, and "Run diagnostic" disconnects first: going idle, the connection state handler
 * shows the start screen under the diagnostics page.)
 */
class DiscoveryBackTest {
	@TempDir
	Path home;

	@Test
	void escapeOnTheDiagnosticsPageGoesBackToTheSearchList() throws Throwable {
		final int port = ProgramProcess.freePort();
		ProgramWindow.run(home, -1, program -> {
			program.onUi(() -> {
				final MixerEntry entry = new MixerEntry();
				entry.id = 21;
				entry.host = "127.0.0.1";
				entry.options.put("txP", port);
				entry.options.put("rxP", ProgramProcess.freePort());
				program.app.app.device.mixerHistory.save(entry);
				((blob.mixer5.MixerScreen) program.screens.current).onEvent(3, null, null);
				return null;
			});
			program.dismissLicenceErrors();
			final List<PopupBase> cards = program.screens.game.getStage().router.cards;
			program.onUi(() -> program.tap(ProgramWindow.button(program.root(), "Connect")));
			program.onUi(() -> program.tap(ProgramWindow.button(cards.get(cards.size() - 1), "Continue in trial mode")));
			for (int i = 0; i < 600 && !(program.screens.current instanceof DiscoveryScreen); i++)
				Thread.sleep(100);
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(54));
				return null;
			});
			for (int i = 0; i < 600 && !(program.screens.current instanceof DiagnosticsPage); i++)
				Thread.sleep(100);
			program.onUi(() -> program.screens.game.getStage().keyDown(Input.Keys.ESCAPE));
			for (int i = 0; i < 600 && !(program.screens.current instanceof DiscoveryScreen); i++)
				Thread.sleep(100);
			assertEquals(21, assertInstanceOf(DiscoveryScreen.class, program.screens.current).controller.entries.get(0).id);
		});
	}
}

package blob.mixers;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import blob.settings.DiagnosticsPage;
import blob.settings7.MixerEntry;
import blob.ui3.PopupBase;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The search list of a kept console connecting to an address where nothing answers takes a tap on
 * its "Run diagnostic", which disconnects and opens the diagnostics page over the start screen
 * that going idle brings up.
 */
class ConnectionPanelTest {
	@TempDir
	Path home;

	@Test
	void theSearchListsDiagnosticTakesATap() throws Throwable {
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
			for (int i = 0; i < 600 && !(program.screens.current instanceof blob.connect.DiscoveryScreen); i++)
				Thread.sleep(100);
			program.onUi(() -> program.tap(ProgramWindow.button(program.root(), "Run diagnostic")));
			for (int i = 0; i < 300 && !(program.screens.current instanceof DiagnosticsPage); i++)
				Thread.sleep(100);
			assertInstanceOf(DiagnosticsPage.class, program.screens.current);
		});
	}
}

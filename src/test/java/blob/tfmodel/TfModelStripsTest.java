package blob.tfmodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import blob.connection3.ConnectionState;
import blob.hostbase.HostBase;
import blob.license.LicenseContext;
import blob.license.MixerConfigurator;
import blob.settings.ControllerSettings;
import blob.settings7.MixerEntry;
import blob.ui3.ChoicePopup;
import blob.ui3.PopupBase;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The TF5, picked in the offline model choice, starts with its 40 input channels in five layers:
 * the strip builder sized its array by the model's channel count, which left out the input
 * channels, so the array grew to 64 with empty places and the start stopped.
 */
class TfModelStripsTest {
	@TempDir
	Path home;

	@Test
	void theTf5StartsOfflineWithItsFortyChannels() throws Throwable {
		ProgramWindow.run(home, -1, program -> {
			program.onUi(() -> {
				final LicenseContext context = program.app.getContext();
				context.setHost(HostBase.createForType(15));
				new MixerConfigurator(program.screens, program.app, context, new ControllerSettings(new MixerEntry())).start();
				final List<PopupBase> cards = program.screens.game.stage.router.cards;
				((ChoicePopup) cards.get(cards.size() - 1)).onClick(2);
				return null;
			});
			program.app.app.msgQueue.awaitIdle(5000);
			assertEquals(ConnectionState.CONNECTED, program.app.app.watcher.status.state);
			assertEquals(40, program.app.app.player.strips.length);
			assertNotNull(program.app.app.player.connection.findChild("ch.39.name"));
			assertEquals(5, program.app.app.engine.count());
		});
	}
}

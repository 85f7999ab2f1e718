package blob.license;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.connection3.ConnectionState;
import blob.hostbase.HostBase;
import blob.settings.ControllerSettings;
import blob.settings7.MixerEntry;
import blob.ui3.ChoicePopup;
import blob.ui3.PopupBase;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MixerConfiguratorTest {
	@TempDir
	Path home;

	@Test
	void aFamilyWithSeveralModelsStartsOfflineWithTheModelPickedInItsChoice() throws Throwable {
		ProgramWindow.run(home, -1, program -> {
			program.onUi(() -> {
				final LicenseContext context = program.app.getContext();
				context.setHost(HostBase.createForType(15));
				new MixerConfigurator(program.screens, program.app, context, new ControllerSettings(new MixerEntry())).start();
				final List<PopupBase> cards = program.screens.game.stage.router.cards;
				final ChoicePopup models = assertInstanceOf(ChoicePopup.class, cards.get(cards.size() - 1));
				assertEquals(context.host.getOutputs().size(), models.content.getItems().size());
				// The choice shows its first option at the top (lists.MapAdapter).
				assertTrue(models.content.getItems().get(0).boundsY < models.content.getItems().get(1).boundsY);
				assertTrue(models.content.getItems().get(0).boundsY >= models.content.boundsY);
				models.onClick(2);
				return null;
			});
			program.app.app.msgQueue.awaitIdle(60000);
			// The TF5 starts with its 40 input channels and 8 DCAs in six layers: the strip builder sizes
			// its array by the model's channel count, which has to take in the input channels.
			assertEquals(ConnectionState.CONNECTED, program.app.app.watcher.status.state);
			assertEquals("yam_tf", program.app.app.player.model.getId());
			assertEquals(48, program.app.app.player.strips.length);
			assertNotNull(program.app.app.player.connection.findChild("ch.39.name"));
			assertEquals(6, program.app.app.engine.count());
		});
	}
}

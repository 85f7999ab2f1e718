package blob.mixers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.editor2.Layout;
import blob.editor2.LayoutManager;
import blob.editor2.PanelBuilder;
import blob.license.MixerConfigurator;
import blob.mix.MixService;
import blob.mixer.MixerModel;
import blob.settings.ControllerSettings;
import blob.settings7.MixerEntry;
import blob.ui3.PopupBase;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A kept console's Offline tapped on the start screen while a session runs asks to disconnect it
 * first, so the running session ends and saves before the next one starts: a layout made in it is
 * there at its next session.
 */
class OfflineOverRunningSessionTest {
	@TempDir
	Path home;

	@Test
	void theRunningSessionEndsAndKeepsItsLayout() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final MixService service = program.app.app;
			final LayoutManager layouts = program.app.layoutManager;
			final String id = program.onUi(() -> {
				final Layout made = new PanelBuilder(layouts).createElement("Kept");
				layouts.addLayout(made);
				final MixerEntry entry = new MixerEntry();
				entry.id = 21;
				service.device.mixerHistory.save(entry);
				((blob.mixer5.MixerScreen) program.screens.current).onEvent(3, null, null);
				return made.layoutId;
			});
			program.dismissLicenceErrors();
			program.onUi(() -> program.tap(ProgramWindow.button(ProgramWindow.findAll(program.root(), MixerScreen.MixerItem.class).get(0), "Offline")));
			service.msgQueue.awaitIdle(20000);
			final List<PopupBase> cards = program.screens.game.stage.router.cards;
			program.onUi(() -> program.tap(ProgramWindow.button(cards.get(cards.size() - 1), "Ok")));
			for (int i = 0; i < 300 && (service.player == null || !service.player.model.getId().equals("dsd")); i++)
				Thread.sleep(100);
			assertEquals("dsd", service.player.model.getId());
			program.onUi(() -> {
				service.watcher.disconnect();
				return null;
			});
			for (int i = 0; i < 300 && service.player != null; i++)
				Thread.sleep(100);
			program.onUi(() -> {
				final MixerModel model = MixerModel.registry().find(15);
				final ControllerSettings settings = new ControllerSettings(new MixerEntry());
				service.watcher.connectToIndex(model, model.getOutputs().get(0).number, settings,
						new MixerConfigurator(program.screens, program.app, program.app.getContext(), settings), (player, resume) -> { });
				return null;
			});
			for (int i = 0; i < 300 && program.onUi(() -> layouts.findById(id)) == null; i++)
				Thread.sleep(100);
			assertEquals("Kept", program.onUi(() -> layouts.findById(id).settings.name));
		});
	}
}

package blob.editor2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import blob.license.MixerConfigurator;
import blob.mix.MixService;
import blob.mixer.MixerModel;
import blob.settings.ControllerSettings;
import blob.settings7.MixerEntry;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A layout made in a TF session is not among the layouts of an SQ session started after a
 * disconnect in the same run (the SQ's profile has no layouts), and is there again in the next
 * TF session.
 */
class LayoutSessionSwitchTest {
	@TempDir
	Path home;

	@Test
	void aLayoutOfTheEndedSessionIsNotInTheNextConsolesLayouts() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final LayoutManager layouts = program.app.layoutManager;
			final String id = program.onUi(() -> {
				final Layout made = new PanelBuilder(layouts).createElement("Kept");
				layouts.addLayout(made);
				return made.layoutId;
			});
			switchTo(program, 5);
			assertNull(program.onUi(() -> layouts.findById(id)));
			switchTo(program, 15);
			assertEquals("Kept", program.onUi(() -> layouts.findById(id).settings.name));
		});
	}

	/** Disconnects and starts the offline session of the console. */
	private static void switchTo(ProgramWindow program, int consoleId) throws Exception {
		final MixService service = program.app.app;
		program.onUi(() -> {
			service.watcher.disconnect();
			return null;
		});
		for (int i = 0; i < 100 && service.player != null; i++)
			Thread.sleep(100);
		program.onUi(() -> {
			final MixerModel model = MixerModel.registry().find(consoleId);
			final ControllerSettings settings = new ControllerSettings(new MixerEntry());
			service.watcher.connectToIndex(model, model.getOutputs().get(0).number, settings,
					new MixerConfigurator(program.screens, program.app, program.app.getContext(), settings), (player, resume) -> { });
			return null;
		});
		for (int i = 0; i < 100 && service.player == null; i++)
			Thread.sleep(100);
	}
}

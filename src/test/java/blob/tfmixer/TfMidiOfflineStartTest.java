package blob.tfmixer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.connection3.ConnectionState;
import blob.hostbase.HostBase;
import blob.license.LicenseContext;
import blob.license.MixerConfigurator;
import blob.mix.MixService;
import blob.settings.ControllerSettings;
import blob.settings7.MixerEntry;
import blob.ui3.ChoicePopup;
import blob.ui3.PopupBase;

import com.badlogic.gdx.Gdx;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * An offline TF start from the first screen with a saved MIDI device, while a licence status change
 * is on its way to the first screen: the start ran on the render thread and waited there for the
 * device's mode, built on the message queue, which waited for the render thread to show the first
 * screen's new panel, and the program hung.
 */
public class TfMidiOfflineStartTest {
	@TempDir
	Path home;

	@Test
	void anOfflineStartWithASavedMidiDeviceWhileTheLicenceStatusChangesStarts() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			TfMidiMappingTest.midiDevice(program);
			program.onUi(() -> { program.app.pause(); program.app.dispose(); return null; });
		});
		ProgramWindow.run(home, -1, program -> {
			final MixService service = program.app.app;
			Gdx.app.postRunnable(() -> {
				final LicenseContext context = program.app.getContext();
				context.getController().refresh();
				context.setHost(HostBase.createForType(15));
				new MixerConfigurator(program.screens, program.app, context, new ControllerSettings(new MixerEntry())).start();
				final List<PopupBase> cards = program.screens.game.stage.router.cards;
				((ChoicePopup) cards.get(cards.size() - 1)).onClick(0);
			});
			for (int i = 0; i < 300 && service.watcher.status.state != ConnectionState.CONNECTED; i++)
				Thread.sleep(100);
			final ConnectionState state = service.watcher.status.state;
			// A hung start is freed, so that the window can close.
			if (state != ConnectionState.CONNECTED)
				Thread.getAllStackTraces().keySet().stream().filter(thread -> thread.getName().equals("msg-queue")).forEach(Thread::interrupt);
			assertEquals(ConnectionState.CONNECTED, state);
		});
	}
}

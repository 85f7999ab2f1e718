package blob.midi3;

import static org.junit.jupiter.api.Assertions.assertFalse;

import blob.actions.ActionPanel;
import blob.device5.MidiDevice;
import blob.tabs.TabBar;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A device's Delete on the settings menu's MIDI tab (offline TF session, MIDI on) asks
 * "Delete device?", and its Yes takes the device away.
 */
class MidiDeviceDeleteTest {
	@TempDir
	Path home;

	@Test
	void aDevicesDeleteAnsweredYesRemovesTheDevice() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final MidiDevice device = program.onUi(() -> {
				program.app.app.setMidiDriver(1);
				program.screens.showNow(program.screens.getScreen(19));
				return program.app.app.midiDriver.createDevice();
			});
			program.onUi(() -> program.tap(ProgramWindow.find(program.root(), TabBar.class).children.get(4)));
			program.onUi(() -> program.tap(ProgramWindow.button(ProgramWindow.find(program.root(), ActionPanel.class), "Delete")));
			program.onUi(() -> program.tap(ProgramWindow.button(program.card(program.screens.game.getStage().router.cards.size() - 1), "Yes")));
			assertFalse(program.onUi(() -> program.app.app.midiDriver.devices.contains(device)));
		});
	}
}

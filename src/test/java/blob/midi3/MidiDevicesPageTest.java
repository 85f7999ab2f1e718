package blob.midi3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import blob.actions.ActionPanel;
import blob.button.Button;
import blob.button.IndexedButton;
import blob.choice.OptionList;
import blob.device5.MidiDevice;
import blob.effect.Effect;
import blob.midisetup.ControllerPage;
import blob.midisetup.DeviceControlsScreen;
import blob.tabs.TabBar;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The MIDI setup pages on the offline TF session, with MIDI started as a session starts it when
 * the user's MIDI setting is on: the settings menu's MIDI tab lists the devices, a device's
 * Device Setup opens the page of its controls, and back from the page of a control added there
 * returns to them.
 */
class MidiDevicesPageTest {
	@TempDir
	Path home;

	@Test
	void aDevicesSetupOpensItsControlsAndBackFromANewControlsPageReturnsToThem() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final MidiDevice device = program.onUi(() -> {
				program.app.app.setMidiDriver(1);
				program.screens.showNow(program.screens.getScreen(19));
				return program.app.app.midiDriver.createDevice();
			});
			program.onUi(() -> program.tap(ProgramWindow.find(program.root(), TabBar.class).children.get(4)));
			program.onUi(() -> program.tap(ProgramWindow.find(ProgramWindow.find(program.root(), ActionPanel.class), Button.class)));
			for (int i = 0; i < 600 && !(program.screens.current instanceof DeviceControlsScreen); i++)
				Thread.sleep(100);
			program.onUi(() -> {
				assertInstanceOf(DeviceControlsScreen.class, program.screens.current);
				assertEquals(device.name, program.screens.game.getStage().pageState.getTitle());
				return null;
			});
			program.onUi(() -> program.tap(ProgramWindow.find(program.root(), IndexedButton.class)));
			program.onUi(() -> program.tap(((Effect) ProgramWindow.find(program.card(0), OptionList.class)).children.get(0)));
			for (int i = 0; i < 600 && !(program.screens.current instanceof ControllerPage); i++)
				Thread.sleep(100);
			program.onUi(() -> {
				assertInstanceOf(ControllerPage.class, program.screens.current);
				program.screens.navigateBack();
				return null;
			});
			for (int i = 0; i < 600 && !(program.screens.current instanceof DeviceControlsScreen); i++)
				Thread.sleep(100);
			program.onUi(() -> {
				assertInstanceOf(DeviceControlsScreen.class, program.screens.current);
				assertEquals(device.name, program.screens.game.getStage().pageState.getTitle());
				return null;
			});
		});
	}
}

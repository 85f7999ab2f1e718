package blob.midisetup;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.choice.OptionList;
import blob.device5.DriverWrapper;
import blob.device5.MidiDevice;
import blob.device5.PacketDriver;
import blob.device5.TypedDriver;
import blob.effect.Effect;
import blob.net.ByteCounter;
import blob.payload2.ByteData;
import blob.tfmixer.TfMidiMappingTest;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The device controls page's (36) menu "Reset" on the offline TF session with MIDI on: "Remove all
 * controls?" answered Yes removes the controls the user added also from a device whose output is
 * open; only those of a device without an open output were removed.
 */
class ControlsResetTest {
	@TempDir
	Path home;

	@Test
	void resetRemovesTheAddedControlsOfADeviceWhoseOutputIsOpen() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final MidiDevice device = TfMidiMappingTest.midiDevice(program);
			final DriverWrapper input = new DriverWrapper();
			input.deviceId = "in";
			final PacketDriver output = new PacketDriver();
			output.deviceId = "out";
			output.setDriver(new TypedDriver<ByteData>() {
				public void sendMessage(ByteData message) { }
				public void sendBytes(byte[] midiData) { }
				public ByteCounter getInfo() { return null; }
				public void stop() { }
				public void start() { }
			});
			program.onUi(() -> {
				device.setOutputPortSerial("out");
				program.app.app.midiDriver.controlAdded(input);
				program.app.app.midiDriver.onMessage(output);
				program.screens.showNow(new DeviceControlsScreen(program.app, device.deviceId));
				return null;
			});
			for (int i = 0; i < 50 && device.outputDriver != output; i++)
				Thread.sleep(100);
			// A fader added, its settings page left by Back.
			program.onUi(() -> program.tap(ProgramWindow.button(program.root(), "Add Control")));
			program.onUi(() -> program.tap(((Effect) ProgramWindow.find(program.card(0), OptionList.class)).children.get(0)));
			program.waitFor(() -> program.screens.current instanceof ControllerPage);
			program.onUi(() -> { program.screens.navigateBack(); return null; });
			program.waitFor(() -> program.screens.current instanceof DeviceControlsScreen);
			program.onUi(() -> program.tap(ProgramWindow.menuItem(program.screens.game.getStage().pageState, "Reset")));
			program.onUi(() -> program.tap(ProgramWindow.button(program.card(0), "Yes")));
			program.waitFor(() -> device.persistence.controls.isEmpty());
			assertEquals(0, program.onUi(() -> device.persistence.controls.size()));
		});
	}
}

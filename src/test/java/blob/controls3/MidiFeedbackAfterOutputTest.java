package blob.controls3;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.device5.DriverWrapper;
import blob.device5.MidiDevice;
import blob.device5.PacketDriver;
import blob.device5.TypedDriver;
import blob.model2.ValueModel;
import blob.net.ByteCounter;
import blob.param.ConsoleParam;
import blob.payload2.ByteData;
import blob.tfmixer.TfMidiMappingTest;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A MIDI fader mapped to the first channel's fader on the offline TF session, whose device's output
 * is chosen after the fader was set: the same level given again then goes out to the device. The
 * control took the level it could not send while the output was closed as sent, and skipped it.
 */
class MidiFeedbackAfterOutputTest {
	@TempDir
	Path home;

	@Test
	void aLevelGivenAgainAfterTheOutputOpensGoesOutToTheDevice() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final MidiDevice device = TfMidiMappingTest.midiDevice(program);
			final List<String> sent = Collections.synchronizedList(new ArrayList<>());
			final PacketDriver output = new PacketDriver();
			output.deviceId = "out";
			output.setDriver(new TypedDriver<ByteData>() {
				public void sendMessage(ByteData message) {
					sent.add(String.format("%02x %02x %02x", message.bytes[1] & 0xFF, message.bytes[2], message.bytes[3]));
				}
				public void sendBytes(byte[] midiData) { }
				public ByteCounter getInfo() { return null; }
				public void stop() { }
				public void start() { }
			});
			final DriverWrapper input = new DriverWrapper();
			input.deviceId = "in";
			final ValueModel<Object> level = program.controller.connection.findChild("ch.0.mix.lvl").getValueProperty();
			program.onUi(() -> {
				final ControlBase fader = device.persistence.getControl(device.persistence.addFader().await());
				fader.setType(2);
				fader.midiNumber = 7;
				final ConsoleParam target = new ConsoleParam(device.persistence.host);
				target.setName("ch.0.mix.lvl");
				fader.addTarget(target);
				program.app.app.midiDriver.controlAdded(input);
				level.update(-10f, program);
				device.setOutputPortSerial("out");
				program.app.app.midiDriver.onMessage(output);
				return null;
			});
			for (int i = 0; i < 50 && device.outputDriver != output; i++)
				Thread.sleep(100);
			program.onUi(() -> { level.update(-10f, program); return null; });
			Thread.sleep(500);
			assertEquals(List.of("b0 07 47"), sent);
		});
	}
}

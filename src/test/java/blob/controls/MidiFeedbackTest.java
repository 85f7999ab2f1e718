package blob.controls;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.controls3.ControlBase;
import blob.device5.DriverWrapper;
import blob.device5.MidiDevice;
import blob.device5.PacketDriver;
import blob.device5.TypedDriver;
import blob.model2.ValueModel;
import blob.net.ByteCounter;
import blob.param.ConsoleParam;
import blob.parser2.BpmCalculator;
import blob.parser2.MidiParser;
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
 * MIDI feedback to a device on the offline TF session, from controls mapped to the first channel.
 */
class MidiFeedbackTest {
	@TempDir
	Path home;

	/**
	 * A button (a note) on the channel's on switch: the state a press on the device switches it to,
	 * and the state the program gives it after the device's release, go out to the device's light.
	 * The button compared each state with the press or release it had last received (127 or 0), so
	 * it sent neither.
	 */
	@Test
	void theStateAPressOrTheProgramGivesGoesOutToTheDevice() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final MidiDevice device = TfMidiMappingTest.midiDevice(program);
			final List<String> sent = Collections.synchronizedList(new ArrayList<>());
			final PacketDriver output = recordingOutput(sent);
			final DriverWrapper input = new DriverWrapper();
			input.deviceId = "in";
			program.onUi(() -> {
				final ControlBase button = device.persistence.getControl(device.persistence.addButton().await());
				button.midiNumber = 60;
				final ConsoleParam on = new ConsoleParam(device.persistence.host);
				on.setName("ch.0.mix.on");
				button.addTarget(on);
				device.setOutputPortSerial("out");
				program.app.app.midiDriver.controlAdded(input);
				program.app.app.midiDriver.onMessage(output);
				return null;
			});
			for (int i = 0; i < 600 && device.outputDriver != output; i++)
				Thread.sleep(100);
			// The device hands its controls' states to the attached output on its task queue.
			device.persistence.host.taskQueue().awaitIdle(60000);
			sent.clear();
			// Pressed and released twice on the device (off, then on), then switched off in the program.
			final byte[] press = {(byte) 0x90, 60, 127, (byte) 0x80, 60, 0};
			final MidiParser parser = new MidiParser(input, new BpmCalculator(input));
			parser.feed(press, press.length);
			awaitSent(sent, 1);
			parser.feed(press, press.length);
			awaitSent(sent, 2);
			final ValueModel<Boolean> on = program.controller.connection.findChild("ch.0.mix.on").getValueProperty();
			program.onUi(() -> { on.update(false, program); return null; });
			awaitSent(sent, 3);
			assertEquals(List.of("90 3c 00", "90 3c 7f", "90 3c 00"), sent);
		});
	}

	/**
	 * A fader on the channel's level, whose device's output is chosen after the fader was set: the
	 * same level given again then goes out to the device. The control took the level it could not
	 * send while the output was closed as sent, and skipped it.
	 */
	@Test
	void aLevelGivenAgainAfterTheOutputOpensGoesOutToTheDevice() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final MidiDevice device = TfMidiMappingTest.midiDevice(program);
			final List<String> sent = Collections.synchronizedList(new ArrayList<>());
			final PacketDriver output = recordingOutput(sent);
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
			for (int i = 0; i < 600 && device.outputDriver != output; i++)
				Thread.sleep(100);
			program.onUi(() -> { level.update(-10f, program); return null; });
			awaitSent(sent, 1);
			assertEquals(List.of("b0 07 47"), sent);
		});
	}

	/** Waits until the output was given that many messages, or 30 s pass. */
	private static void awaitSent(List<String> sent, int count) throws InterruptedException {
		for (int i = 0; i < 300 && sent.size() < count; i++)
			Thread.sleep(100);
	}

	/** An output port "out" that writes each message it is given to the list as three hex bytes. */
	private static PacketDriver recordingOutput(List<String> sent) {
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
		return output;
	}
}

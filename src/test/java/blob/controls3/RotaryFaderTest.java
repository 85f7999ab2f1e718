package blob.controls3;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.device5.DriverWrapper;
import blob.device5.MidiDevice;
import blob.model2.ValueModel;
import blob.param.ConsoleParam;
import blob.parser2.BpmCalculator;
import blob.parser2.MidiParser;
import blob.tfmixer.TfMidiMappingTest;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A MIDI rotary (relative) control mapped to a channel fader moves it by one click's share: on the
 * offline TF session (its fader scale gave no step, and a click wrote NaN) and on the offline HD
 * session (its fader scale gave no step either, and a click put the fader at its top).
 */
class RotaryFaderTest {
	@TempDir
	Path tf;
	@TempDir
	Path hd;

	@Test
	void aRotaryClickMovesTheChannelFaderItIsMappedTo() throws Throwable {
		click(tf, 15, "ch.0.mix.lvl");
		click(hd, 22, "ch.0.fader.level");
	}

	private static void click(Path home, int consoleId, String key) throws Throwable {
		ProgramWindow.run(home, consoleId, program -> {
			final MidiDevice device = TfMidiMappingTest.midiDevice(program);
			final DriverWrapper input = new DriverWrapper();
			input.deviceId = "in";
			program.onUi(() -> {
				final ControlBase rotary = device.persistence.getControl(device.persistence.addRotary().await());
				rotary.midiNumber = 7;
				final ConsoleParam level = new ConsoleParam(device.persistence.host);
				level.setName(key);
				rotary.addTarget(level);
				program.app.app.midiDriver.controlAdded(input);
				return null;
			});
			final ValueModel<?> level = program.controller.connection.findChild(key).getValueProperty();
			final float expected = level.getStyle().denormalize(level.getStyle().normalize(((Number) level.getValue()).floatValue()) + 1 / 245f);
			final byte[] click = {(byte) 0xB0, 0x07, 1};
			new MidiParser(input, new BpmCalculator(input)).feed(click, click.length);
			for (int i = 0; i < 600 && ((Number) level.getValue()).floatValue() != expected; i++)
				Thread.sleep(100);
			assertEquals(expected, ((Number) level.getValue()).floatValue(), 0.01f, key);
		});
	}
}

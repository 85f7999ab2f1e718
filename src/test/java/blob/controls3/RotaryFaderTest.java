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
 * A MIDI rotary (relative) control mapped to a channel fader of the offline TF session moves it by
 * one click's share; the fader scale gave no step, and a click wrote NaN.
 */
class RotaryFaderTest {
	@TempDir
	Path home;

	@Test
	void aRotaryClickMovesTheChannelFaderItIsMappedTo() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final MidiDevice device = TfMidiMappingTest.midiDevice(program);
			final DriverWrapper input = new DriverWrapper();
			input.deviceId = "in";
			program.onUi(() -> {
				final ControlBase rotary = device.persistence.getControl(device.persistence.addRotary().await());
				rotary.midiNumber = 7;
				final ConsoleParam level = new ConsoleParam(device.persistence.host);
				level.setName("ch.0.mix.lvl");
				rotary.addTarget(level);
				program.app.app.midiDriver.controlAdded(input);
				return null;
			});
			final byte[] click = {(byte) 0xB0, 0x07, 1};
			new MidiParser(input, new BpmCalculator(input)).feed(click, click.length);
			final ValueModel<?> level = program.controller.connection.findChild("ch.0.mix.lvl").getValueProperty();
			final float expected = level.getStyle().denormalize(1 / 245f);
			for (int i = 0; i < 40 && ((Number) level.getValue()).floatValue() != expected; i++)
				Thread.sleep(100);
			assertEquals(expected, ((Number) level.getValue()).floatValue(), 0.01f);
		});
	}
}

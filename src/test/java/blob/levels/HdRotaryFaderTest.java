package blob.levels;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.controls3.ControlBase;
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
 * A MIDI rotary control mapped to a channel fader of the offline HD session moves it by one click's
 * share; HD's fader scale gave no step, and a click put the fader at its top.
 */
class HdRotaryFaderTest {
	@TempDir
	Path home;

	@Test
	void aRotaryClickMovesTheHdChannelFader() throws Throwable {
		ProgramWindow.run(home, 22, program -> {
			final MidiDevice device = TfMidiMappingTest.midiDevice(program);
			final DriverWrapper input = new DriverWrapper();
			input.deviceId = "in";
			program.onUi(() -> {
				final ControlBase rotary = device.persistence.getControl(device.persistence.addRotary().await());
				rotary.midiNumber = 7;
				final ConsoleParam level = new ConsoleParam(device.persistence.host);
				level.setName("ch.0.fader.level");
				rotary.addTarget(level);
				program.app.app.midiDriver.controlAdded(input);
				return null;
			});
			final ValueModel<?> level = program.controller.connection.findChild("ch.0.fader.level").getValueProperty();
			final float expected = level.getStyle().denormalize(level.getStyle().normalize(((Number) level.getValue()).floatValue()) + 1 / 245f);
			final byte[] click = {(byte) 0xB0, 0x07, 1};
			new MidiParser(input, new BpmCalculator(input)).feed(click, click.length);
			for (int i = 0; i < 40 && ((Number) level.getValue()).floatValue() != expected; i++)
				Thread.sleep(100);
			assertEquals(expected, ((Number) level.getValue()).floatValue(), 0.01f);
		});
	}
}

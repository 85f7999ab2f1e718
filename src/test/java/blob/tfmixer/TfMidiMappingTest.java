package blob.tfmixer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.button.Button;
import blob.control.IntToggleProperty;
import blob.controls3.ControlBase;
import blob.device5.DriverWrapper;
import blob.device5.MidiDevice;
import blob.model2.ValueModel;
import blob.param.ConsoleParam;
import blob.parser2.BpmCalculator;
import blob.parser2.MidiParser;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * MIDI on the offline TF session: a MIDI fader mapped to the first channel's fader is kept through a
 * close and a start and moves the fader again. The stored mapping's target is made by the session's
 * editor, which TF gave as none (the TF device's own editor method, not the session's), so the
 * device was dropped at the start.
 */
public class TfMidiMappingTest {
	@TempDir
	Path home;

	@Test
	void aMidiFaderMappedToAChannelFaderIsKeptThroughACloseAndAStart() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final MidiDevice device = midiDevice(program);
			program.onUi(() -> {
				final ControlBase fader = device.persistence.getControl(device.persistence.addFader().await());
				fader.setType(2);
				fader.midiNumber = 7;
				final ConsoleParam level = new ConsoleParam(device.persistence.host);
				level.setName("ch.0.mix.lvl");
				fader.addTarget(level);
				program.app.pause();
				program.app.dispose();
				return null;
			});
		});
		ProgramWindow.run(home, 15, program -> {
			final DriverWrapper input = new DriverWrapper();
			input.deviceId = "in";
			program.onUi(() -> { program.app.app.midiDriver.controlAdded(input); return null; });
			final byte[] move = {(byte) 0xB0, 0x07, 100};
			new MidiParser(input, new BpmCalculator(input)).feed(move, move.length);
			final ValueModel<?> level = program.controller.connection.findChild("ch.0.mix.lvl").getValueProperty();
			final float expected = level.getStyle().denormalize(100 / 127f);
			for (int i = 0; i < 300 && ((Number) level.getValue()).floatValue() != expected; i++)
				Thread.sleep(100);
			assertEquals(expected, ((Number) level.getValue()).floatValue(), 0.01f);
		});
	}

	/** "Midi support" switched on in the general page (15), and a device in mode 7 reading the input "in". */
	public static MidiDevice midiDevice(ProgramWindow program) throws Exception {
		final MidiDevice device = program.onUi(() -> {
			program.screens.showNow(program.screens.getScreen(15));
			program.tap(ProgramWindow.findAll(program.root(), Button.class).stream()
					.filter(button -> button.model instanceof IntToggleProperty).findFirst().get());
			program.screens.handleBack();
			program.app.app.setMidiDriver(1);
			return program.app.app.midiDriver.createDevice();
		});
		device.setMode(7).await();
		program.onUi(() -> {
			device.setInputPortSerial("in");
			return null;
		});
		return device;
	}
}

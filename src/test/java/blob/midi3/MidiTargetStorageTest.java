package blob.midi3;

import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.controls3.ControlBase;
import blob.core.BaseAction;
import blob.core.SlotContainer;
import blob.device5.MidiDevice;
import blob.mix.MixService;
import blob.param.ConsoleParam;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A MIDI button's toggle target, which wraps a console parameter, is read back from midi.json with
 * its settings, so the program saves it again with the parameter it wraps (TF offline).
 */
class MidiTargetStorageTest {
	@TempDir
	Path home;

	@Test
	void aToggleTargetReadFromMidiJsonKeepsTheParameterItWraps() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final MixService service = program.app.app;
			final MidiDevice device = program.onUi(() -> {
				service.setMidiDriver(1);
				return service.midiDriver.createDevice();
			});
			device.setMode(7).await();
			final ControlBase button = device.persistence.getControl(device.persistence.addButton().await());
			final File file = home.resolve("midi.json").toFile();
			program.onUi(() -> {
				final BaseAction toggle = (BaseAction) service.getView().createAction("toggleValue");
				final ConsoleParam on = (ConsoleParam) service.getView().createAction("consoleParam");
				on.setName("ch.0.mix.on");
				((SlotContainer) toggle).getSlots().get(0).actions.add(on);
				button.addTarget(toggle);
				service.midiDriver.save(file);
				service.midiDriver.load(file);
				service.midiDriver.save(file);
				return null;
			});
			assertTrue(Files.readString(file.toPath()).contains("ch.0.mix.on"), Files.readString(file.toPath()));
		});
	}
}

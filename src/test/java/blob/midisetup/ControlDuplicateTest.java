package blob.midisetup;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.choice.OptionList;
import blob.device5.MidiDevice;
import blob.effect.Effect;
import blob.table.Table;
import blob.tfmixer.TfMidiMappingTest;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A MIDI device's controls page (36) on the offline TF session with MIDI on: a fader's Duplicate
 * selects the copy, for which the page builds its actions board; the copy, added by the user, has
 * no name, and the board's title label, made with none, stopped the program when it was laid out.
 */
class ControlDuplicateTest {
	@TempDir
	Path home;

	@Test
	void aDuplicatedFaderIsSelectedAndThePageDrawsOn() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final MidiDevice device = TfMidiMappingTest.midiDevice(program);
			program.onUi(() -> {
				program.screens.showNow(new DeviceControlsScreen(program.app, device.deviceId));
				return null;
			});
			// A fader added, its settings page left by Back.
			program.onUi(() -> program.tap(ProgramWindow.button(program.root(), "Add Control")));
			program.onUi(() -> program.tap(((Effect) ProgramWindow.find(program.card(0), OptionList.class)).children.get(0)));
			program.waitFor(() -> program.screens.current instanceof ControllerPage);
			program.onUi(() -> { program.screens.navigateBack(); return null; });
			program.waitFor(() -> program.screens.current instanceof DeviceControlsScreen);
			// The fader's row, then its menu's Duplicate, which opens the copy's settings page; Back.
			program.onUi(() -> program.tap(((Effect) ProgramWindow.find(program.root(), Table.class).children.get(0)).children.get(0)));
			program.onUi(() -> program.tap(ProgramWindow.button(program.card(0), "Duplicate")));
			program.waitFor(() -> program.screens.current instanceof ControllerPage);
			program.onUi(() -> { program.screens.navigateBack(); return null; });
			program.waitFor(() -> program.screens.current instanceof DeviceControlsScreen);
			final List<?> rows = program.onUi(() -> {
				program.app.render();
				return ProgramWindow.find(program.root(), Table.class).children;
			});
			assertEquals(2, rows.size());
			assertEquals(2, program.onUi(() -> device.persistence.controls.size()));
		});
	}
}

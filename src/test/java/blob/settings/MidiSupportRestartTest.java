package blob.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import blob.button.Button;
import blob.control.IntToggleProperty;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The general page's "Midi support" switch (screen 15, System, TF offline), where the MIDI page
 * sends the user while MIDI is off: switched on, MIDI runs when the program starts again.
 */
class MidiSupportRestartTest {
	@TempDir
	Path home;

	@Test
	void midiSupportSwitchedOnStartsMidiAfterTheProgramStartedAgain() throws Throwable {
		ProgramWindow.run(home, 15, program -> program.onUi(() -> {
			program.screens.showNow(program.screens.getScreen(15));
			program.tap(ProgramWindow.findAll(program.root(), Button.class).stream()
					.filter(button -> button.model instanceof IntToggleProperty).findFirst().get());
			program.screens.handleBack();
			assertEquals(1, program.app.app.device.userAppSettings.getUsbMidi());
			program.app.pause();
			program.app.dispose();
			return null;
		}));
		ProgramWindow.run(home, 15, program -> assertNotNull(program.onUi(() -> program.app.app.midiDriver)));
	}
}

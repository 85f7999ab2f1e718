package blob.midisetup;

import static org.junit.jupiter.api.Assertions.assertSame;

import blob.button.IndexedButton;
import blob.handler.Handler;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The settings menu's MIDI tab with MIDI off (TF session): the MIDI page hands over to the app
 * settings in its own place on the back stack, so Back leads out of the settings to the mixer.
 */
class MidiTabBackTest {
	@TempDir
	Path home;

	@Test
	void backLeavesTheSettingsAfterTheMidiTabSentThemBack() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(6));
				program.screens.showNow(program.screens.getScreen(15));
				return null;
			});
			program.onUi(() -> program.tap(ProgramWindow.findAll(program.root(), IndexedButton.class).stream()
					.filter(button -> "MIDI".equals(button.label.getText())).findFirst().get()));
			for (int i = 0; i < 2; i++)
				program.onUi(() -> program.screens.handleBack());
			final Handler<?, ?, ?> mixer = program.onUi(() -> program.screens.getScreen(6));
			assertSame(mixer, program.onUi(() -> program.screens.current));
		});
	}
}

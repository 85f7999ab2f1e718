package blob.midisetup;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.actions.ActionPanel;
import blob.button.Button;
import blob.tabs.TabBar;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The MIDI devices page (42) on the offline TF session with MIDI on: a device's row shows its
 * "Device Setup" and "Delete" buttons with their text when the page is first shown. The row's
 * action group, collapsed to "..." while narrow at its first layout, gave its first button the
 * action's description (none) when it widened, so the button was blank.
 */
class DeviceRowActionsTest {
	@TempDir
	Path home;

	@Test
	void aDevicesRowShowsTheTextOfItsActions() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			program.onUi(() -> {
				program.app.app.setMidiDriver(1);
				program.screens.showNow(program.screens.getScreen(19));
				return program.app.app.midiDriver.createDevice();
			});
			program.onUi(() -> program.tap(ProgramWindow.find(program.root(), TabBar.class).children.get(4)));
			List<String> texts = List.of();
			for (int i = 0; i < 300 && !texts.equals(List.of("Device Setup", "Delete")); i++) {
				Thread.sleep(100);
				texts = program.onUi(() -> ProgramWindow.findAll(ProgramWindow.find(program.root(), ActionPanel.class), Button.class)
						.stream().map(button -> button.label.getText()).toList());
			}
			assertEquals(List.of("Device Setup", "Delete"), texts);
		});
	}
}

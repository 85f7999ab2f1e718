package blob.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.settingitems.CheckboxItem;
import blob.settingitems.SettingItem;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Autosave switched off on the Save/Load page after a session that autosaved: at the next start the
 * settings saved last come back, not the older autosave.
 */
class AutosaveOffRecallTest {
	@TempDir
	Path home;

	@Test
	void theSettingsSavedLastComeBackAfterAutosaveWasSwitchedOff() throws Throwable {
		ProgramWindow.run(home, 15, program -> program.onUi(() -> {
			program.app.app.engine.getSelection().update(2, null);
			program.app.pause();
			program.app.dispose();
			return null;
		}));
		ProgramWindow.run(home, 15, program -> {
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(18));
				return null;
			});
			program.waitFor(() -> ProgramWindow.find(program.root(), CheckboxItem.class) != null && ProgramWindow.find(program.root(), CheckboxItem.class).boundsWidth > 0);
			program.onUi(() -> program.tap(ProgramWindow.field(ProgramWindow.find(program.root(), CheckboxItem.class), SettingItem.class, "control")));
			program.onUi(() -> {
				program.screens.handleBack();
				program.app.app.engine.getSelection().update(3, null);
				program.app.presets.save("Mine", List.of(), null, false, true);
				program.app.pause();
				program.app.dispose();
				return null;
			});
		});
		ProgramWindow.run(home, 15, program -> assertEquals(3, (int) program.onUi(() -> program.app.app.engine.getSelectedIndex())));
	}
}

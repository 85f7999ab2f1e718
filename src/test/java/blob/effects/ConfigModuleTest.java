package blob.effects;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.autogain.GainSettings;
import blob.channelpopup.RegainSettings;
import blob.menu.MenuItem;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The config page (9) on the offline TF session: its menu's "Settings" opens the Re-Gain settings,
 * and a scope switched off there is off, once the popup is closed, in the settings Re-Gain reads.
 */
class ConfigModuleTest {
	@TempDir
	Path home;

	@Test
	void aScopeSwitchedOffInTheConfigPagesSettingsIsKeptOnClose() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final GainSettings scope = program.app.app.device.userAppSettings.getReGainState();
			assertTrue(scope.adjustGate);
			final RegainSettings popup = program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(9));
				program.tap(ProgramWindow.menuItem(program.screens.game.getStage().pageState, "Settings"));
				return ProgramWindow.find(program.card(0), RegainSettings.class);
			});
			program.onUi(() -> program.tap(ProgramWindow.button(popup, "Gate")));
			program.onUi(() -> {
				final List<MenuItem> items = ProgramWindow.findAll(popup, MenuItem.class);
				return program.tap(items.get(items.size() - 1));
			});
			assertFalse(scope.adjustGate);
		});
	}
}

package blob.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import blob.exitdialog.ExitConfirmation;
import blob.mixers.SettingsMenu;
import blob.setup2.LayersScreen;
import blob.tabs.TabBar;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SettingsPagesTest {
	@TempDir
	Path home;

	@Test
	void globalSettingsLeftWithBackReachTheRunningAppAndItsExitCheck() throws Throwable {
		ProgramWindow.run(home, 15, program -> program.onUi(() -> {
			final NetworkSettingsPage page = program.screens.getScreen(44);
			program.screens.showNow(page);
			final ConfigGroup items = (ConfigGroup) ProgramWindow.field(ProgramWindow.field(page, NetworkSettingsPage.class, "settingsView"), blob.mixers.FlowLayout.class, "group");
			for (ConfigItem item : items.get(0).items)
				if ("Scroll mode".equals(item.title))
					item.binding.update(2, null);
				else if ("Close confirmation".equals(item.title))
					item.binding.update(false, null);
			program.screens.handleBack();
			assertEquals(2, program.app.app.device.scrollMode);
			assertEquals(2, program.app.view.getStage().orientation);
			final int[] answer = {-1};
			ExitConfirmation.confirmExit(program.screens, program.app.app, result -> answer[0] = result);
			assertEquals(1, answer[0]);
			return null;
		}));
	}

	@Test
	void theSaveLoadTabOpensTheUserSettingsPage() throws Throwable {
		ProgramWindow.run(home, 15, program -> program.onUi(() -> {
			final LayersScreen layers = program.screens.getScreen(19);
			program.screens.showNow(layers);
			final SettingsMenu<?> menu = (SettingsMenu<?>) ProgramWindow.field(layers, LayersScreen.class, "menu");
			((TabBar) ProgramWindow.field(menu, SettingsMenu.class, "controls")).onClick(5);
			assertInstanceOf(UserSettingsPage.class, program.screens.current);
			return null;
		}));
	}
}

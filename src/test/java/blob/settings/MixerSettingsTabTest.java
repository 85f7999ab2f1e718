package blob.settings;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.mixers.MixerPanel;
import blob.mixers.SettingsMenu;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The app settings' Mixer tab (screen 16) on the offline SQ session, opened from the main mixer's
 * "App" entry and a tap on its side tab: its items are the user settings, so a setting changed there reaches them when the
 * page is left.
 */
class MixerSettingsTabTest {
	@TempDir
	Path home;

	@Test
	void theMixerTabOpensAndASettingChangedThereReachesTheUserSettings() throws Throwable {
		ProgramWindow.run(home, 5, program -> {
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(6));
				return null;
			});
			program.onUi(() -> program.tap(ProgramWindow.menuItem(program.screens.game.getStage().pageState, "App")));
			program.onUi(() -> program.tap(ProgramWindow.button(program.root(), "Mixer")));
			program.onUi(() -> {
				final MixerPage page = assertInstanceOf(MixerPage.class, program.screens.current);
				final MixerPanel panel = (MixerPanel) ((SettingsMenu<?>) ProgramWindow.field(page, TabbedModule.class, "tabList")).target;
				final ConfigGroup items = (ConfigGroup) ProgramWindow.field(ProgramWindow.field(panel, MixerPanel.class, "mixerLayout"), blob.mixers.FlowLayout.class, "group");
				for (ConfigSection section : items)
					for (ConfigItem item : section.items)
						if ("Follow Layers".equals(item.title))
							item.binding.update(true, null);
				program.screens.handleBack();
				assertTrue(program.app.app.device.userAppSettings.isUseLayersForChannelSwitching());
				return null;
			});
		});
	}
}

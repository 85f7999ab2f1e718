package blob.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.settingitems.CheckboxItem;
import blob.settingitems.SettingItem;
import blob.model2.ValueModel;
import blob.widget.Widget;

import com.badlogic.gdx.Gdx;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Save/Load page's header (settings menu's Save/Load tab, screen 18) lies in the window above
 * the table, and its switches take taps.
 */
class UserSettingsHeaderTest {
	@TempDir
	Path home;

	@Test
	void theHeadersAutosaveAndShowAllTakeTaps() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final UserSettingsPage page = program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(18));
				return (UserSettingsPage) program.screens.current;
			});
			program.waitFor(() -> ProgramWindow.find(program.root(), UserSettingsPage.ScopeSection.class) != null
					&& ProgramWindow.find(program.root(), UserSettingsPage.ScopeSection.class).boundsWidth > 0);
			final UserSettingsPage.ScopeSection section = program.onUi(() -> ProgramWindow.find(program.root(), UserSettingsPage.ScopeSection.class));
			final Widget autosave = ProgramWindow.field(ProgramWindow.find(section, CheckboxItem.class), SettingItem.class, "control");
			final boolean before = program.onUi(() -> page.settings.getBoolean("autosaveLayer", true));
			program.onUi(() -> program.tap(autosave));
			assertEquals(!before, program.onUi(() -> page.settings.getBoolean("autosaveLayer", true)));
			final Widget showAll = program.onUi(() -> ProgramWindow.button(section, "Show all"));
			assertTrue(program.onUi(() -> showAll.boundsX + showAll.boundsWidth <= Gdx.graphics.getWidth()));
			program.onUi(() -> program.tap(showAll));
			final ValueModel<Boolean> showAllValue = ProgramWindow.field(section, UserSettingsPage.ScopeSection.class, "showAllValue");
			assertEquals(true, program.onUi(showAllValue::getValue));
		});
	}
}

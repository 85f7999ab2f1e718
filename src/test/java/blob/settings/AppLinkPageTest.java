package blob.settings;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.settingitems.CheckboxItem;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The app settings' App-Link tab (screen 56), which only a live session has, on the program's window
 * connected to the SD console stand-in: it opens on the project's "appLink" settings, and a tap on
 * its Enable switch turns the session's app link on.
 */
class AppLinkPageTest {
	@TempDir
	Path home;

	@Test
	void theAppLinkTabOpensOnALiveSessionAndItsEnableSwitchTurnsTheAppLinkOn() throws Throwable {
		ProgramWindow.runOnSdConsole(home, (program, port) -> {
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(15));
				return null;
			});
			program.onUi(() -> program.tap(ProgramWindow.button(program.root(), "App-Link")));
			program.onUi(() -> {
				assertInstanceOf(AppLinkModule.class, program.screens.current);
				return program.tap(ProgramWindow.find(ProgramWindow.find(program.root(), CheckboxItem.class), blob.button.Button.class));
			});
			assertTrue(program.app.app.project.stateSettings.enabled);
			assertTrue(program.app.app.appLink.ticker.running);
		});
	}
}

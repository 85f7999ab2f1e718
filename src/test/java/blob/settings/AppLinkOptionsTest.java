package blob.settings;

import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.settingitems.CheckboxItem;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * On the App-Link tab (SD console stand-in), "Send channel select" switched on after Enable is on
 * in the session's app link settings when the tab is left.
 */
class AppLinkOptionsTest {
	@TempDir
	Path home;

	@Test
	void sendChannelSelectSwitchedOnAfterEnableReachesTheAppLink() throws Throwable {
		ProgramWindow.runOnSdConsole(home, (program, port) -> {
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(15));
				return null;
			});
			program.onUi(() -> program.tap(ProgramWindow.button(program.root(), "App-Link")));
			// Enable, then "Send channel select" once the tab has laid out its online list.
			for (int i = 0; i < 2; i++) {
				final int item = i;
				program.onUi(() -> program.tap(ProgramWindow.find(ProgramWindow.findAll(program.root(), CheckboxItem.class).get(item), blob.button.Button.class)));
				program.waitFor(() -> ProgramWindow.findAll(program.root(), CheckboxItem.class).size() > 1
						&& ProgramWindow.findAll(program.root(), CheckboxItem.class).get(1).boundsWidth > 0);
			}
			program.onUi(() -> program.screens.handleBack());
			assertTrue(program.onUi(() -> program.app.app.project.stateSettings.sendChannelSelect));
		});
	}
}

package blob.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.ui3.PopupBase;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The global page (44, start screen Setup > Global) left by another way than Back: a Scroll mode
 * set there holds after its Network entry and Back, and after the window is closed on the page.
 */
class GlobalPageOtherWaysOutTest {
	@TempDir
	Path home;

	@Test
	void aSettingHoldsAfterTheNetworkEntryAndAfterAClosedWindow() throws Throwable {
		ProgramWindow.run(home, -1, program -> {
			setScrollMode(program, 2);
			program.onUi(() -> program.tap(ProgramWindow.menuItem(program.screens.game.getStage().pageState, "Network")));
			program.onUi(() -> program.screens.handleBack());
			program.onUi(() -> program.screens.handleBack());
			assertEquals(2, program.app.app.device.scrollMode);
			setScrollMode(program, 1);
			program.onUi(() -> {
				program.app.pause();
				program.app.dispose();
				return null;
			});
		});
		ProgramWindow.run(home, -1, program -> assertEquals(1, program.app.app.device.scrollMode));
	}

	/** Opens Setup > Global from the start screen and sets its Scroll mode as its choice does. */
	private static void setScrollMode(ProgramWindow program, int mode) throws Exception {
		final List<PopupBase> cards = program.screens.game.getStage().router.cards;
		program.onUi(() -> program.tap(ProgramWindow.menuItem(program.screens.game.getStage().pageState, "Setup")));
		program.onUi(() -> program.tap(ProgramWindow.menuItem(cards.get(cards.size() - 1), "Global")));
		program.onUi(() -> {
			final ConfigGroup items = (ConfigGroup) ProgramWindow.field(ProgramWindow.field(program.screens.current, NetworkSettingsPage.class, "settingsView"), blob.mixers.FlowLayout.class, "group");
			for (ConfigItem<?> item : items.get(0).items)
				if ("Scroll mode".equals(item.title))
					((ConfigItem<Integer>) item).binding.update(mode, null);
			return null;
		});
	}
}

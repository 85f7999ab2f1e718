package blob.selector;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.browser.ItemBrowser;
import blob.options.Option;
import blob.item.BrowserItem;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The app settings' theme choice (screen 15, TF session): the popup lists the theme that comes
 * with the program, so it can be picked again after a theme of the user's.
 */
class ThemeSelectPopupTest {
	@TempDir
	Path home;

	@Test
	void theThemeChoiceListsTheProgramsTheme() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(15));
				return null;
			});
			program.onUi(() -> program.tap(ProgramWindow.button(program.root(), "dark")));
			final List<String> listed = program.onUi(() -> {
				final ItemBrowser.ItemList list = ProgramWindow.field(program.card(0), ItemBrowser.class, "itemList");
				final List<String> names = new ArrayList<>();
				for (Option<BrowserItem> option : list.dataList)
					names.add(option.getValue().getName());
				return names;
			});
			assertEquals(List.of("dark"), listed);
		});
	}
}

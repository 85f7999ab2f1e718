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
 * with the program, so it can be picked again after a theme of the user's, then the user's themes by
 * name, as the first commit's theme store lists them, whatever order the folder gives.
 */
class ThemeSelectPopupTest {
	@TempDir
	Path home;

	@Test
	void theThemeChoiceListsTheProgramsThemeThenTheUsersByName() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			for (String name : new String[] {"b", "a", "c"})
				program.app.storage.getStorage().subFolder("styles").file(name + ".css").createNewFile();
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
			assertEquals(List.of("dark", "a", "b", "c"), listed);
		});
	}
}

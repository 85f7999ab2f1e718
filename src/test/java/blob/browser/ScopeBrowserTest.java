package blob.browser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.button.Button;
import blob.cuelist.OfflineScenes;
import blob.item.BrowserItem;
import blob.remap.RemapScene;
import blob.rows.Row;
import blob.scene.SavedScene;
import blob.table.Table;
import blob.ui3.MessageDialog;
import blob.ui3.PopupBase;
import blob.widget.Widget;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScopeBrowserTest {
	@TempDir
	Path home;

	@Test
	void aScopeTapOnTheSceneBrowserListsEachMatchingSceneOnce() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final List<PopupBase> popups = program.screens.game.stage.router.cards;
			// The offline scenes page's New opens the browser of the scenes kept in the profile.
			final ScopeBrowser browser = program.onUi(() -> {
				final RemapScene.SceneHost host = new RemapScene.SceneHost(program.app.storage, program.controller);
				for (String name : new String[] {"A", "B", "C"})
					host.create(name);
				final OfflineScenes scenes = program.screens.getScreen(35);
				program.screens.showNow(scenes);
				scenes.handleAction(1, null);
				((MessageDialog) popups.get(popups.size() - 1)).onClick(2);
				return (ScopeBrowser) popups.get(popups.size() - 1);
			});
			final Widget scopes = ProgramWindow.field(browser, ScopeBrowser.class, "listView");
			program.onUi(() -> program.tap(ProgramWindow.find(scopes, Button.class)));
			final Table<?> list = ProgramWindow.field(browser, ItemBrowser.class, "itemList");
			final List<Row<?>> rows = program.onUi(() -> ProgramWindow.field(list, Table.class, "rows"));
			assertEquals(List.of("A", "B", "C"), program.onUi(() -> rows.stream()
					.map(row -> ((SavedScene) ((blob.options.Option<?>) row.value).getValue()).name).sorted().toList()));
			// The list stands under the Scope buttons, inside the popup: a tap on a row picks its scene.
			final BrowserItem picked = program.onUi(() -> {
				program.app.render();
				program.tap(list.children.get(0));
				return browser.itemProvider.getCurrentItem();
			});
			assertTrue(picked != null && List.of("A", "B", "C").contains(picked.getName()), "the scene picked by a row's tap");
		});
	}
}

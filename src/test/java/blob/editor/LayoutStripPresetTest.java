package blob.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.acu.ResizableBox;
import blob.editor2.EditorCanvas;
import blob.editor2.Layout;
import blob.editor2.PanelBuilder;
import blob.effect.Effect;
import blob.menu.Handles;
import blob.menu.PageState;
import blob.mixer.rack.Slider;
import blob.panel5.ChannelStripPanel;
import blob.presets3.Preset;
import blob.ui3.ListSelector;
import blob.widget.Widget;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The layout editor's Edit of a strip rack (offline SD session): its preset setting's Add makes
 * a channel strip preset and opens it (screen 74), where an item added by touch shows in the
 * preset's strip beside the settings; the preset's Delete takes it away and goes back to the
 * item's Edit screen (33), which the back stack makes again by its id.
 */
class LayoutStripPresetTest {
	@TempDir
	Path home;

	@Test
	@SuppressWarnings("unchecked")
	void aPresetMadeFromTheItemsEditScreenShowsItsItemsAndItsDeleteGoesBack() throws Throwable {
		ProgramWindow.run(home, 21, program -> {
			program.onUi(() -> {
				final Layout created = new PanelBuilder(program.app.layoutManager).createElement("Editor");
				program.app.layoutManager.addLayout(created);
				final LayoutEditor editor = program.screens.getScreen(32);
				editor.layoutId = created.layoutId;
				program.screens.showNow(editor);
				return null;
			});
			program.waitFor(() -> ProgramWindow.find(program.root(), EditorCanvas.class) != null);
			program.onUi(() -> {
				((LayoutEditor) program.screens.current).handleAction(1, null);
				final List<?> popups = program.screens.game.getStage().router.cards;
				final ListSelector<Preset> add = (ListSelector<Preset>) popups.get(popups.size() - 1);
				for (int g = 0; g < add.groups.size(); g++)
					if (add.groups.get(g).name.equals("Mixer")) {
						add.selectedIndex.update(g, null);
						for (int i = 0; i < add.groups.get(g).items.size(); i++)
							if (add.groups.get(g).items.get(i).getDisplayName().equals("Mixer"))
								add.onClick(i);
					}
				return null;
			});
			program.waitFor(() -> ProgramWindow.find(program.root(), ResizableBox.class) != null);
			program.onUi(() -> {
				((LayoutEditor) program.screens.current).onClick(3, ProgramWindow.find(program.root(), ResizableBox.class));
				return null;
			});
			program.waitFor(() -> ProgramWindow.find(program.root(), ChannelStripPanel.class) != null);
			program.onUi(() -> program.tap(ProgramWindow.button(ProgramWindow.find(program.root(), ChannelStripPanel.class), "Add")));
			assertTrue(program.screens.current instanceof ChannelStripPresetScreen);

			final int shown = program.onUi(() -> shownItems(program));
			program.onUi(() -> program.tap(ProgramWindow.button(program.root(), "Add item")));
			program.onUi(() -> program.tap(((Effect) ProgramWindow.find(program.card(0), ListSelector.class).listView).children.get(0)));
			program.waitFor(() -> program.app.layoutManager.chStrips.values().iterator().next().settings.items.size() == 12);
			assertEquals(12, (int) program.onUi(() -> program.app.layoutManager.chStrips.values().iterator().next().settings.items.size()));
			assertEquals(shown + 1, (int) program.onUi(() -> shownItems(program)));

			final PageState page = program.app.view.getStage().pageState;
			program.onUi(() -> {
				for (Handles item : page.getMenu().children)
					if (item.title.equals("Delete"))
						page.select(item);
				return null;
			});
			program.onUi(() -> program.tap(ProgramWindow.button(program.card(0), "Yes")));
			assertTrue(program.screens.current instanceof CustomUiEditor);
			assertEquals(0, program.app.layoutManager.chStrips.size());
		});
	}

	/** The items of the preset's strip that are laid out with a width. */
	private static int shownItems(ProgramWindow program) {
		int shown = 0;
		for (Widget item : ProgramWindow.find(program.root(), Slider.class).children)
			if (item.boundsWidth > 0)
				shown++;
		return shown;
	}
}

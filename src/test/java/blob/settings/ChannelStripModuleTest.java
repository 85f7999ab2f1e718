package blob.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import blob.button.Button;
import blob.chstrip.ChStripRegistry.ChStripItemDef;
import blob.mixer.rack.StripList;
import blob.strip8.StripItem;
import blob.ui3.ListSelector;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChannelStripModuleTest {
	@TempDir
	Path home;

	@Test
	void anItemPickedWithAddItemJoinsTheChannelStripAndStaysAfterBack() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final List<StripItem> items = program.app.app.device.userAppSettings.getChannelStripState().items;
			final int before = items.size();
			program.onUi(() -> {
				// The settings menu's CHANNEL STRIP tab, tapped from its LAYERS tab.
				program.screens.showNow(program.screens.getScreen(19));
				program.tap(ProgramWindow.button(program.root(), "CHANNEL STRIP"));
				assertInstanceOf(ChannelStripModule.class, program.screens.current);
				// "Add item" lies below the window (README), so it is clicked, not tapped.
				ProgramWindow.find(program.root(), StripList.AddItemButton.class).onClick(0);
				return null;
			});
			final String picked = program.onUi(() -> {
				final ListSelector<?> selector = ProgramWindow.find(program.screens.game.getStage().router, ListSelector.class);
				program.tap(ProgramWindow.find(selector.listView, Button.class));
				return ((ChStripItemDef) selector.groups.get(0).items.get(0)).id;
			});
			program.waitFor(() -> ProgramWindow.find(program.screens.game.getStage().router, ListSelector.class) == null);
			program.onUi(() -> program.screens.handleBack());
			assertEquals(before + 1, items.size());
			assertEquals(picked, items.get(before).id);
		});
	}
}

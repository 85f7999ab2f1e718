package blob.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.mixer.rack.StripList;
import blob.ui3.ListSelector;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The channel strip tab (17) on the offline TF session: its "Add item" button lies in the window,
 * and a tap on it opens the list of strip items.
 */
class ChannelStripAddListTest {
	@TempDir
	Path home;

	@Test
	void theAddItemButtonOfTheChannelStripTabOpensItsList() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(17));
				return null;
			});
			program.waitFor(() -> ProgramWindow.find(program.root(), StripList.AddItemButton.class) != null
					&& ProgramWindow.find(program.root(), StripList.AddItemButton.class).boundsWidth > 0);
			program.onUi(() -> program.tap(ProgramWindow.find(program.root(), StripList.AddItemButton.class)));
			assertEquals(ListSelector.class, program.onUi(() -> program.card(0).getClass()));
		});
	}
}

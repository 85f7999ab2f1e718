package blob.setup2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.button.Button;
import blob.list.PickList;
import blob.menu.MenuPanel;
import blob.slot.ChannelSlot;
import blob.stage.GameStage;
import blob.widget.Widget;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LayerItemMenuTest {
	@TempDir
	Path home;

	@Test
	void removeInTheMenuOfAHeldItemRemovesThatItem() throws Throwable {
		ProgramWindow.run(home, 21, program -> {
			final List<ChannelSlot> items = program.app.app.engine.layerAt(0).getItems();
			final Object editor = program.onUi(() -> {
				final LayersScreen screen = program.screens.getScreen(19);
				program.screens.showNow(screen);
				screen.accept(2, 0);
				final Object shown = ProgramWindow.field(program.screens.current, LayerSettings.class, "editor");
				for (int i = 0; i < 3; i++)
					((Button) ((LayerSettings.LayerEditor) shown).channelSource.mixer.children.get(i)).onClick(0);
				return shown;
			});
			final List<ChannelSlot> kept = program.onUi(() -> new ArrayList<>(items.subList(0, 2)));
			final PickList list = ProgramWindow.field(editor, LayerSettings.LayerEditor.class, "channelList");
			final MenuPanel menu = ProgramWindow.field(editor, LayerSettings.LayerEditor.class, "pickList");
			final GameStage stage = program.screens.game.getStage();
			final int[] at = program.onUi(() -> {
				final Widget last = list.children.get(2);
				final int[] middle = {(int) (last.boundsX + last.boundsWidth / 2), (int) (last.boundsY + last.boundsHeight / 2)};
				stage.touchDown(middle[0], middle[1], 0, 0);
				return middle;
			});
			// Held in place until the hold opens the menu.
			for (int i = 0; i < 300 && program.onUi(() -> {
				stage.touchDragged(at[0], at[1], 0);
				return menu.entries.isEmpty();
			}); i++)
				Thread.sleep(100);
			final Widget remove = menu.entries.get(0);
			final int rx = (int) (remove.boundsX + remove.boundsWidth / 2), ry = (int) (remove.boundsY + remove.boundsHeight / 2);
			program.onUi(() -> stage.touchDragged(rx, ry, 0));
			program.onUi(() -> stage.touchUp(rx, ry, 0, 0));
			assertEquals(kept, program.onUi(() -> new ArrayList<>(items)));
		});
	}
}

package blob.setup2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.channel.Channel;
import blob.layers.LayerModel;
import blob.list.ChannelPicker;
import blob.rows.Rows;
import blob.widget.Widget;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * On the offline SD session the wheel scrolls the layers screen's layer list and the layer setup's
 * channel list, so that the last layer and the last strip come into view and take a tap; a channel
 * button scrolled out takes none, and a layer dragged onto the next one's place is shown there.
 */
class LongListsScrollTest {
	@TempDir
	Path home;

	@Test
	void theLastLayerAndTheLastStripAreScrolledToAndTapped() throws Throwable {
		ProgramWindow.run(home, 21, program -> {
			final LayerModel model = (LayerModel) program.app.layerModel;
			final boolean visible = model.layers().get(model.layers().size() - 1).router.getState().visible;
			final Channel strip = program.controller.strips[program.controller.strips.length - 1];
			final boolean first = program.app.app.engine.layerAt(0).getItems().stream().anyMatch(item -> item.channel == program.controller.strips[0]);
			program.onUi(() -> {
				final LayersScreen screen = program.screens.getScreen(19);
				program.screens.showNow(screen);
				final Rows<?> rows = ProgramWindow.find(program.root(), Rows.class);
				final List<LayersScreen.LayerRow> layers = ProgramWindow.findAll(rows, LayersScreen.LayerRow.class);
				scrollDown(program);
				final LayersScreen.LayerRow last = layers.get(layers.size() - 1);
				assertTrue(last.boundsY >= rows.boundsY && last.boundsY + last.boundsHeight <= rows.boundsY + rows.boundsHeight);
				program.tap(last.visibleButton);
				screen.accept(2, 0);
				return null;
			});
			program.waitFor(() -> ProgramWindow.find(program.root(), ChannelPicker.class) != null && !ProgramWindow.find(program.root(), ChannelPicker.class).children.isEmpty());
			program.onUi(() -> {
				final ChannelPicker picker = ProgramWindow.find(program.root(), ChannelPicker.class);
				scrollDown(program);
				// A press on the first button, scrolled out above the picker, reaches no button.
				final Widget hidden = picker.children.get(0);
				final int x = (int) (hidden.boundsX + hidden.boundsWidth / 2), y = (int) (hidden.boundsY + hidden.boundsHeight / 2);
				assertFalse(picker.containsPoint(x, y));
				picker.touchDown(x, y, 0, 0);
				picker.touchUp(x, y, 0, 0);
				final Widget button = picker.children.get(program.controller.strips.length - 1);
				assertTrue(button.boundsY >= picker.boundsY && button.boundsY + button.boundsHeight <= picker.boundsY + picker.boundsHeight);
				program.tap(button);
				return null;
			});
			assertFalse(visible == model.layers().get(model.layers().size() - 1).router.getState().visible);
			assertTrue(program.app.app.engine.layerAt(0).getItems().stream().anyMatch(item -> item.channel == strip));
			assertEquals(first, program.app.app.engine.layerAt(0).getItems().stream().anyMatch(item -> item.channel == program.controller.strips[0]));
			// The first layer, dragged by the gap below its row onto the second's place, is shown below it.
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(19));
				final List<LayersScreen.LayerRow> layers = ProgramWindow.findAll(ProgramWindow.find(program.root(), Rows.class), LayersScreen.LayerRow.class);
				final LayersScreen.LayerRow one = layers.get(0), two = layers.get(1);
				final int x = (int) (one.boundsX + one.boundsWidth / 2), y = (int) (one.boundsY + one.boundsHeight + two.boundsY) / 2, step = (int) (two.boundsY - one.boundsY);
				program.screens.game.getStage().touchDown(x, y, 0, 0);
				program.screens.game.getStage().touchUp(x, y + step, 0, 0);
				assertTrue(one.boundsY > two.boundsY);
				return null;
			});
		});
	}

	private static void scrollDown(ProgramWindow program) {
		for (int i = 0; i < 100; i++)
			program.screens.game.getStage().scrolled(0f, 1f);
	}
}

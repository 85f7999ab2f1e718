package blob.setup2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.button.Button;
import blob.channel.Channel;
import blob.widget.SourcePanel;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TfLayerSettingsTest {
	@TempDir
	Path home;

	@Test
	void aTappedTfStripLandsOnTheLayerAndShowsItsName() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final Channel strip = program.controller.strips[2];
			final Object editor = program.onUi(() -> {
				final LayersScreen screen = program.screens.getScreen(19);
				program.screens.showNow(screen);
				screen.accept(2, 0);
				return ProgramWindow.field(program.screens.current, LayerSettings.class, "editor");
			});
			final int before = program.app.app.engine.layerAt(0).getItems().size();
			// A tap on the third strip, again while it lands nothing (once seen on a loaded machine).
			for (int i = 0; i < 300 && program.onUi(() -> {
				program.tap((Button) ((LayerSettings.LayerEditor) editor).channelSource.mixer.children.get(2));
				return program.app.app.engine.layerAt(0).getItems().size() == before;
			}); i++)
				Thread.sleep(100);
			final List<?> items = program.onUi(() -> ProgramWindow.field(editor, LayerSettings.LayerEditor.class, "items"));
			final int count = program.app.app.engine.layerAt(0).getItems().size();
			assertSame(strip, program.app.app.engine.layerAt(0).getItems().get(count - 1).channel);
			assertEquals(strip.mix.name, ((SourcePanel) items.get(items.size() - 1)).label.getText());
			// The hint under the list counts the layer's items (the editor's count model took no update).
			final String hint = program.onUi(() -> ((LayerSettings.LayerEditor) editor).nameField.getText());
			assertTrue(hint.endsWith("\n" + count + " of " + program.app.app.engine.getCount()), hint);
		});
	}
}

package blob.setup2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.model.LayerData;
import blob.model.ModelProvider;
import blob.slot.EmptyEntry;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A layer renamed on the offline TF session, an IDCA and a blank element added on its setup and
 * another layer selected: after a restart the layer has its name and items, and the other layer is
 * selected.
 */
class LayerDataRestartTest {
	@TempDir
	Path home;

	@Test
	void aLayersNameItemsAndTheSelectedLayerComeBackAfterARestart() throws Throwable {
		ProgramWindow.run(home, 15, program -> program.onUi(() -> {
			final LayersScreen screen = program.screens.getScreen(19);
			program.screens.showNow(screen);
			screen.accept(2, 0);
			final LayerSettings settings = (LayerSettings) program.screens.current;
			program.app.app.engine.layerAt(0).setName("Drums");
			settings.handleAction(8, null);
			program.screens.showNow(settings);
			settings.handleAction(6, null);
			program.app.app.engine.selection().update(1, null);
			program.app.pause();
			program.app.dispose();
			return null;
		}));
		ProgramWindow.run(home, 15, program -> program.onUi(() -> {
			final ModelProvider engine = program.app.app.engine;
			final LayerData layer = engine.layerAt(0);
			assertEquals("Drums", layer.getName());
			assertEquals(List.of(program.app.app.linker.channels.get(0)), layer.getItems().stream().filter(item -> item.channel != null).map(item -> item.channel).toList());
			assertEquals(EmptyEntry.class, layer.getItems().get(layer.getItems().size() - 1).getClass());
			assertEquals(1, (int) engine.selection().getValue());
			return null;
		}));
	}
}

package blob.setup2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.mixer20.RouteTarget;
import blob.model.ModelProvider;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LayersScreenTest {
	@TempDir
	Path home;

	@Test
	void layersAddedOnTheLayersScreenAndEditedInTheLayerSetupReachTheSessionsEngine() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final ModelProvider engine = program.app.app.engine;
			final int layers = engine.getCount();
			final int items = engine.layerAt(0).getItems().size();
			program.onUi(() -> {
				final LayersScreen screen = program.screens.getScreen(19);
				program.screens.showNow(screen);
				screen.handleAction(6, null);
				screen.accept(2, 0);
				((LayerSettings) program.screens.current).handleAction(6, null);
				program.screens.showNow(screen);
				screen.handleAction(37, null);
				((LayerSettings) program.screens.current).handleAction(6, null);
				return null;
			});
			assertEquals(RouteTarget.TYPE_SECONDARY.intValue(), engine.getTargets().get(layers).type);
			assertEquals(items + 1, engine.layerAt(0).getItems().size());
			assertEquals(1, engine.layerAt(engine.count() - 1).getItems().size());
		});
	}
}

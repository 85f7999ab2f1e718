package blob.window;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.layers.LayerState;
import blob.mixer.rack.Slider;
import blob.mixer.rack.StripRack;
import blob.setup2.LayersScreen;
import blob.stage.ScreenManager;
import blob.widget.Widget;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A layer's own window (the layer bar's "Open in window", TF) after its layer is moved down on the
 * layers screen: the window shows the layer now at its place, its strips as its title.
 */
class LayerWindowLayerChangeTest {
	@TempDir
	Path home;

	@Test
	void aLayerWindowShowsTheStripsOfTheLayerItsTitleNamesAfterAMove() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final ScreenManager layer = LayerWindowEscapeTest.openLayerWindow(program);
			final LayerState engine = (LayerState) program.app.app.engine;
			program.onUi(() -> {
				final LayersScreen layers = program.screens.getScreen(19);
				program.screens.showNow(layers);
				layers.positionChanged(1, 2);
				assertEquals(engine.getLayer(1).getName(), ProgramWindow.field(layer.game, BaseWindow.class, "title"));
				final StripRack rack = ProgramWindow.find(layer.game.getStage().router.rootCard, StripRack.class);
				assertSame(engine.channels.get(1).getEntries().get(0).channel, ((Slider) rack.children.get(0)).getData());
				return null;
			});
		});
	}
}

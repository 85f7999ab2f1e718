package blob.device;

import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.channel.Channel;
import blob.list.ChannelPicker;
import blob.setup2.LayersScreen;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * On the offline HD session the groups numbered with the console's codes are found by those ids:
 * a strip tapped in the layer setup's channel list lands on the layer.
 */
class HdGroupIdsTest {
	@TempDir
	Path home;

	@Test
	void aStripTappedInTheLayerSetupLandsOnTheLayer() throws Throwable {
		ProgramWindow.run(home, 22, program -> {
			final Channel strip = program.controller.strips[0];
			program.onUi(() -> {
				final LayersScreen layers = program.screens.getScreen(19);
				program.screens.showNow(layers);
				layers.accept(2, 0);
				return null;
			});
			program.waitFor(() -> ProgramWindow.find(program.root(), ChannelPicker.class) != null && !ProgramWindow.find(program.root(), ChannelPicker.class).children.isEmpty());
			// A tap on the first strip, again while it lands nothing (once seen on a loaded machine).
			for (int i = 0; i < 300 && program.onUi(() -> {
				program.tap(ProgramWindow.find(program.root(), ChannelPicker.class).children.get(0));
				return program.app.app.engine.layerAt(0).getItems().stream().noneMatch(item -> item.channel == strip);
			}); i++)
				Thread.sleep(100);
			assertTrue(program.app.app.engine.layerAt(0).getItems().stream().anyMatch(item -> item.channel == strip));
		});
	}
}

package blob.setup2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.mix2.MixChannel;
import blob.model.ModelProvider;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LayerSettingsTest {
	@TempDir
	Path home;

	@Test
	void addIdcaPutsTheNewIdcaOnTheLayerAndOpensItsSetup() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final ModelProvider engine = program.app.app.engine;
			final List<MixChannel> idcas = program.app.app.linker.channels;
			final ChannelSendsScreen setup = program.onUi(() -> {
				final LayersScreen screen = program.screens.getScreen(19);
				program.screens.showNow(screen);
				screen.accept(2, 0);
				((LayerSettings) program.screens.current).handleAction(8, null);
				return (ChannelSendsScreen) program.screens.current;
			});
			assertEquals(1, idcas.size());
			assertEquals(0, setup.channelIndex);
			final int items = engine.layerAt(0).getItems().size();
			assertSame(idcas.get(0), engine.layerAt(0).getItems().get(items - 1).channel);
		});
	}
}

package blob.setup2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.button.Button;
import blob.channel.Channel;
import blob.mix2.MixChannel;
import blob.model.ModelProvider;
import blob.widget.SourcePanel;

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

	@Test
	void aPickedStripLandsOnTheLayerAndShowsItsName() throws Throwable {
		ProgramWindow.run(home, 21, program -> {
			final Channel strip = program.controller.strips[program.controller.strips.length - 1];
			final SourcePanel shown = program.onUi(() -> {
				final LayersScreen screen = program.screens.getScreen(19);
				program.screens.showNow(screen);
				screen.accept(2, 0);
				final Object editor = ProgramWindow.field(program.screens.current, LayerSettings.class, "editor");
				((Button) ((LayerSettings.LayerEditor) editor).channelSource.mixer.children.get(program.controller.strips.length - 1)).onClick(0);
				final List<?> items = (List<?>) ProgramWindow.field(editor, LayerSettings.LayerEditor.class, "items");
				return (SourcePanel) items.get(items.size() - 1);
			});
			final int items = program.app.app.engine.layerAt(0).getItems().size();
			assertSame(strip, program.app.app.engine.layerAt(0).getItems().get(items - 1).channel);
			assertEquals(strip.mix.name, shown.label.getText());
		});
	}
}

package blob.mixer.rack;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.channel.Channel;
import blob.effect.Effect;
import blob.nodes.LayoutWidget;
import blob.widget.Widget;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The main mixer's strip rack on the offline TF session after the setup wizard's "Large" screen
 * size (24 channels per layer) in the 1280 pixel window, where 16 strips of the default width fit:
 * every channel of the first layer has its strip.
 */
class StripRackLayerSizeTest {
	@TempDir
	Path home;

	@Test
	void everyChannelOfALayerWiderThanTheWindowHasItsStrip() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(15));
				return program.tap(ProgramWindow.button(program.root(), "Open"));
			});
			program.onUi(() -> program.tap(ProgramWindow.button(program.card(0), "Large (> 20\")")));
			for (String step : new String[]{"Next", "Next", "Next", "Done"})
				program.onUi(() -> program.tap(ProgramWindow.button(program.card(0), step)));
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(6));
				final Widget rack = ProgramWindow.field(((Effect) program.root()).children.get(0), LayoutWidget.class, "view");
				final List<Channel> layer = program.app.app.engine.channels.get(0).getEntries().stream().map(entry -> entry.channel).toList();
				assertEquals(24, layer.size());
				assertEquals(layer, ProgramWindow.findAll(rack, Slider.class).stream().map(Slider::getData).toList());
				return null;
			});
		});
	}
}

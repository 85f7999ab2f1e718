package blob.mixer.rack;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import blob.effect.Effect;
import blob.metering.ColorSlotModel;
import blob.mix.MixService;
import blob.nodes.LayoutWidget;
import blob.widget.Widget;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * The main mixer (6) of each family's offline session, as a user opens it: its first layer shows
 * strips, and the first strip's fader, dragged up, moves the level that the data API reads at the
 * first input's fader path.
 */
class MixerStripsShownTest {
	@TempDir
	Path home;

	@ParameterizedTest
	@CsvSource({"6, ch.0.fader.level", "12, ch.0.fader.level", "19, ch.0.rawDyn.lvl", "24, ch.0.fader.level", "3, ch.0.fader.level", "8, ch.0.fader.level", "25, ch.0.rawDyn.lvl", "26, ch.0.rawDyn.lvl", "23, ch.0.rawDyn.lvl"})
	void theFirstLayerShowsStripsWhoseFadersMoveTheirLevels(int consoleId, String fader) throws Throwable {
		ProgramWindow.run(home, consoleId, program -> {
			final MixService service = program.app.app;
			final int web = ProgramProcess.freePort();
			final List<Slider> strips = program.onUi(() -> {
				service.device.apiRestEnable = true;
				service.device.apiRestPort = web;
				service.bus.dispatch(9, service.device, null);
				program.screens.showNow(program.screens.getScreen(6));
				final Widget rack = ProgramWindow.field(((Effect) program.root()).children.get(0), LayoutWidget.class, "view");
				return ProgramWindow.findAll(rack, Slider.class);
			});
			assertFalse(strips.isEmpty(), "no strips");
			final String before = ProgramProcess.get(web, "/console/data/get/" + fader + "/norm");
			program.onUi(() -> {
				program.drag(ProgramWindow.find(strips.get(0), ColorSlotModel.class), 60);
				return null;
			});
			String after = before;
			for (int i = 0; i < 300 && after.equals(before); i++) {
				Thread.sleep(100);
				after = ProgramProcess.get(web, "/console/data/get/" + fader + "/norm");
			}
			assertNotEquals(before, after, "the level the fader moved");
		});
	}
}

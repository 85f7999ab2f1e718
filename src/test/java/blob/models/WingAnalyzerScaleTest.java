package blob.models;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.chart.EqPanel;
import blob.chart.GraphBase;
import blob.handler.Handler;
import blob.model2.ValueModel;
import blob.stage.GameStage;
import blob.style.ColorValue;

import com.badlogic.gdx.Gdx;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * A page with an analyser opens on the first strip of an offline session and draws with no crash
 * report, its analyser on the family's EQ frequency scale, 20 Hz to 20 kHz: the auto EQ's measuring
 * screen (47) on Wing, dLive, Avantis and type 24, the PEQ page (11) on UC, which has no RTA source.
 * On Wing and type 24 the PEQ page opens on the first strip's EQ, and its first band dragged up
 * there changes the gain that the data API reads at the band's path.
 */
class WingAnalyzerScaleTest {
	@TempDir
	Path home;

	@ParameterizedTest
	@CsvSource({"6, 47", "11, 47", "10, 47", "18, 11", "24, 47"})
	void theAnalysersPageOpensOnTheFamilysFrequencyScale(int console, int page) throws Throwable {
		ProgramWindow.run(home, console, program -> {
			ProgramWindow.crashes.clear();
			final Handler<?, ?, ?> shownPage = program.onUi(() -> program.screens.getScreen(page));
			final long shown = program.onUi(() -> {
				program.app.app.channelState.channelSelect.update(program.controller.strips[0], null);
				program.screens.showNow(shownPage);
				return Gdx.graphics.getFrameId();
			});
			program.waitFor(() -> Gdx.graphics.getFrameId() > shown + 1);
			assertTrue(ProgramWindow.crashes.isEmpty(), () -> "console " + console + ": " + ProgramWindow.crashes);
			assertSame(shownPage, program.screens.current);
			final ColorValue scale = program.controller.busRouter.getXScale();
			assertEquals(20f, scale.denormalize(0f), 0.01f);
			assertEquals(20000f, scale.denormalize(1f), 1f);
		});
	}

	@ParameterizedTest
	@ValueSource(ints = {6, 24})
	void thePeqPageOpensOnTheFirstStripsEqAndABandDraggedThereSetsItsGain(int console) throws Throwable {
		ProgramWindow.run(home, console, program -> {
			ProgramWindow.crashes.clear();
			final ValueModel<Number> gain = program.controller.connection.findChild("ch.0.peq.bands.0.gain").getValueProperty();
			final float before = gain.getValue().floatValue();
			final long shown = program.onUi(() -> {
				program.app.app.channelState.channelSelect.update(program.controller.strips[0], null);
				program.screens.showNow(program.screens.getScreen(11));
				return Gdx.graphics.getFrameId();
			});
			program.waitFor(() -> Gdx.graphics.getFrameId() > shown + 1);
			assertTrue(ProgramWindow.crashes.isEmpty(), () -> "console " + console + ": " + ProgramWindow.crashes);
			program.onUi(() -> {
				final GraphBase.Table bands = ProgramWindow.field(ProgramWindow.find(program.root(), EqPanel.class).graph, GraphBase.class, "table");
				final GraphBase.Band band = bands.bands[0];
				final GameStage stage = program.screens.game.getStage();
				stage.touchDown((int) band.x, (int) band.y, 0, 0);
				stage.touchDragged((int) band.x, (int) band.y - 60, 0);
				stage.touchUp((int) band.x, (int) band.y - 60, 0, 0);
				return null;
			});
			assertNotEquals(before, gain.getValue().floatValue(), "console " + console + ": the band's gain");
		});
	}
}

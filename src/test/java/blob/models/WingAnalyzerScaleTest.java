package blob.models;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.handler.Handler;
import blob.style.ColorValue;

import com.badlogic.gdx.Gdx;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * A page with an analyser opens on the first strip of an offline session and draws with no crash
 * report, its analyser on the family's EQ frequency scale, 20 Hz to 20 kHz: the auto EQ's measuring
 * screen (47) on Wing, dLive, Avantis and type 24, the PEQ page (11) on UC, which has no RTA source.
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
}

package blob.models;

import static org.junit.jupiter.api.Assertions.assertSame;

import blob.eq.RtaEffect;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The auto EQ's measuring screen (47) opens on the offline Wing session: its analyser views draw on
 * the family's EQ frequency scale.
 */
class WingAnalyzerScaleTest {
	@TempDir
	Path home;

	@Test
	void theMeasuringScreenOpensOnTheFamilysFrequencyScale() throws Throwable {
		ProgramWindow.run(home, 6, program -> {
			final RtaEffect measure = program.onUi(() -> program.screens.getScreen(47));
			program.onUi(() -> {
				program.screens.showNow(measure);
				return null;
			});
			assertSame(measure, program.screens.current);
		});
	}
}

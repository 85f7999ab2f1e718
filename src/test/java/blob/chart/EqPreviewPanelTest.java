package blob.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A tap on the band preview panel reaches the listener its owner set, with index 0.
 */
class EqPreviewPanelTest {
	@TempDir
	Path home;

	@Test
	void aTapIsReportedToTheListener() throws Throwable {
		ProgramWindow.run(home, -1, program -> {
			final List<Integer> taps = new ArrayList<>();
			program.onUi(() -> {
				final EqPreviewPanel panel = new EqPreviewPanel(program.screens);
				panel.listener = taps::add;
				panel.touchDown(0f, 0f, 0);
				panel.touchUp(0f, 0f, 0);
				return null;
			});
			assertEquals(List.of(0), taps);
		});
	}
}

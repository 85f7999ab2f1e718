package blob.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.channel.ChannelEntry;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The PEQ screen on the offline SQ session: a first band raised by 12 dB at 1 kHz and then set to
 * its "Low Shelf" type is drawn as a shelf, at the full gain well below the corner and flat well
 * above it, not as a bell.
 */
class PeqShelfCurveTest {
	@TempDir
	Path home;

	@Test
	void aLowShelfIsDrawnAtItsGainBelowTheCornerAndFlatAbove() throws Throwable {
		ProgramWindow.run(home, 5, program -> {
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(11));
				return null;
			});
			program.onUi(() -> {
				final GraphBase graph = ProgramWindow.find(program.root(), EqPanel.class).graph;
				final ChannelEntry band = graph.entrySet.getBands()[0];
				band.getFrequency().update(1000f, null);
				band.getGain().update(12f, null);
				band.getType().update(2, null);
				assertEquals(12f, graph.freqs[0], 0.5f, "at " + graph.hz[0] + " Hz");
				assertEquals(0f, graph.freqs[graph.freqs.length - 1], 0.5f, "at " + graph.hz[graph.freqs.length - 1] + " Hz");
				return null;
			});
		});
	}
}

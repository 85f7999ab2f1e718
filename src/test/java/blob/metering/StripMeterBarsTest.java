package blob.metering;

import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.meter2.ParameterMeter;
import blob.widget.Widget;

import java.nio.file.Path;
import java.util.Arrays;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The channel strip beside the gate screen on the offline TF session: its meter bar lies inside the
 * strip, right of the fader's slot, with a width of its own.
 */
class StripMeterBarsTest {
	@TempDir
	Path home;

	@Test
	void theStripsMeterBarLiesBesideItsSlot() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final float[] bounds = program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(10));
				final MeterView view = ProgramWindow.find(program.root(), MeterView.class);
				final Widget bar = ProgramWindow.find(view, ParameterMeter.class);
				return new float[] { view.meter.slot.boundsX + view.meter.slot.boundsWidth, bar.boundsX, bar.boundsX + bar.boundsWidth, view.boundsX + view.boundsWidth };
			});
			assertTrue(bounds[0] < bounds[1] && bounds[1] < bounds[2] && bounds[2] <= bounds[3], () -> Arrays.toString(bounds));
		});
	}
}

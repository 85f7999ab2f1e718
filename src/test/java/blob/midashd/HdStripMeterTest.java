package blob.midashd;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.effect.Effect;
import blob.meter2.Meter;
import blob.meter2.ParameterMeter;
import blob.nodes.LayoutWidget;
import blob.widget.Widget;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The main mixer's strips on the offline HD session: a meter frame that the session's meter
 * decoder reads lights the first strip's meter to the level of the first input.
 */
class HdStripMeterTest {
	@TempDir
	Path home;

	@Test
	void aMeterFrameShowsTheFirstInputsLevelOnTheFirstStripsMeter() throws Throwable {
		ProgramWindow.run(home, 22, program -> {
			final ParameterMeter meter = program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(6));
				final byte[] frame = new byte[65536];
				// The first input's level byte follows the 4 byte header; 160 reads 0 dB.
				frame[4] = (byte) 160;
				((MeterDecoder) program.controller.getMeter()).decode(frame);
				final Widget rack = ProgramWindow.field(((Effect) program.root()).children.get(0), LayoutWidget.class, "view");
				return ProgramWindow.find(rack, ParameterMeter.class);
			});
			// The meter takes the level when it is drawn.
			assertEquals(0f, program.onUi(() -> ProgramWindow.<Float>field(meter, Meter.class, "minAngle")));
		});
	}
}

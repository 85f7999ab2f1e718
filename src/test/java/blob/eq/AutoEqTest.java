package blob.eq;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.channel.ChannelUnit;
import blob.motion.MotionData;
import blob.routing.BusRouter;

import java.nio.file.Path;
import java.util.Arrays;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AutoEqTest {
	/** The SQ, whose offline session has an analyzer. */
	private static final int CONSOLE = 5;

	@TempDir
	Path home;

	@Test
	void aPeakMeasuredOnTheAnalyzerIsCutByABandAtItsFrequency() throws Throwable {
		ProgramWindow.run(home, CONSOLE, program -> {
			final MotionData rta = program.controller.rtaSource;
			final BusRouter scales = program.controller.busRouter;
			final float[] frame = new float[rta.spectrum.getValue().length];
			final int peak = frame.length / 2;
			Arrays.fill(frame, -30f);
			frame[peak] = -21f;

			// The measuring screen's button collects 50 frames of the analyzer, which the console's reader fills.
			final RtaEffect measure = program.onUi(() -> program.screens.getScreen(47));
			final RtaEffect.RtaView view = program.onUi(() -> {
				program.screens.showNow(measure);
				return (RtaEffect.RtaView) program.app.view.getStage().router.rootCard;
			});
			final Thread reader = new Thread(() -> {
				try {
					while (true) {
						rta.spectrum.update(frame.clone(), null);
						Thread.sleep(5);
					}
				} catch (InterruptedException e) {
				}
			});
			reader.start();
			program.onUi(() -> {
				view.onClick(0);
				return null;
			});
			for (int i = 0; i < 1200 && (measure.params == null || measure.params.gain == 0f); i++)
				Thread.sleep(50);
			reader.interrupt();
			reader.join();
			final EqBase.EqParams measured = measure.params;
			assertEquals(-30f + 9f / frame.length, measured.gain, 0.001f);
			assertEquals(-21f, measured.spectrum.points[peak].gain, 0.001f);
			assertEquals(scales.getXScale().denormalize((float) peak / frame.length), measured.spectrum.points[peak].frequency, 0.01f);

			// Next step hands the measurement on to the reference screen, whose first target is the first input;
			// Calculate fits a band of its PEQ to each deviation and Apply writes the bands into that PEQ.
			program.onUi(() -> {
				measure.onClick(1);
				((CalibrationScreen) program.screens.getScreen(48)).onClick(2);
				((GeqEffect) program.screens.getScreen(49)).onClick(0);
				return null;
			});
			final ChannelUnit[] peq = program.controller.strips[0].peq.getOutputs();
			final ChannelUnit cut = peq[peq.length - 1];
			assertEquals(measured.spectrum.points[peak].frequency, cut.getFrequency().getValue(), 0.01f);
			assertEquals(-9f * (frame.length - 1) / frame.length, cut.getGain().getValue(), 0.01f);
			assertEquals(0f, peq[0].getGain().getValue(), 0.01f);
		});
	}
}

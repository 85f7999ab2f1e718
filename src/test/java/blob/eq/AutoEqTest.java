package blob.eq;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.channel.Channel;
import blob.channel.ChannelEntry;
import blob.channel.ChannelUnit;
import blob.config.ConfigMapper;
import blob.fit.Curve;
import blob.fit.FilterBank;
import blob.fit.Fitter;
import blob.fit.Spectrum;
import blob.motion.MotionData;
import blob.routing.BusRouter;
import blob.weight.Weighting;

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
			for (int i = 0; i < 200 && (measure.params == null || measure.params.gain == 0f); i++)
				Thread.sleep(50);
			reader.interrupt();
			reader.join();
			final EqBase.EqParams measured = measure.params;
			assertEquals(-30f + 9f / frame.length, measured.gain, 0.001f);
			assertEquals(-21f, measured.spectrum.points[peak].gain, 0.001f);
			assertEquals(scales.getXScale().denormalize((float) peak / frame.length), measured.spectrum.points[peak].frequency, 0.01f);

			// Handed on from the measuring screen to the result screen, then fitted as GeqEffect fits a PEQ.
			final EqBase.EqParams params = new EqBase.EqParams(ConfigMapper.toConfig(measured, false));
			final Spectrum spectrum = params.spectrum.copy();
			Weighting.create(params.filterType).applyWeighting(spectrum);
			final Fitter fitter = new Fitter(spectrum, params.gain);
			final float[] target = params.buildSpectrum().computeResponse(spectrum);
			final Channel channel = new Channel("Ch", "Ch 1", 0);
			channel.unitSet.setUnits(new ChannelUnit[] { new ChannelUnit(0, channel), new ChannelUnit(1, channel), new ChannelUnit(2, channel) });
			final Curve.Segments eq = fitter.fit(channel, scales.getYScale(), target);
			final FilterBank bands = new FilterBank(eq.segments.length, scales);
			for (int i = 0; i < eq.segments.length; i++) {
				final ChannelEntry band = bands.getBands()[i];
				fitter.reportLevel(eq.segments[i].lower, band.getGain());
				fitter.reportLevel(eq.segments[i].upper, band.getFrequency());
				fitter.reportLevel(eq.segments[i].step, band.getQ());
			}

			final ChannelEntry cut = bands.getBands()[2];
			assertEquals(spectrum.points[peak].frequency, cut.getFrequency().getValue(), 0.01f);
			assertEquals(-9f * (frame.length - 1) / frame.length, cut.getGain().getValue(), 0.01f);
			assertEquals(0f, bands.getBands()[1].getGain().getValue(), 0.01f);
			assertEquals(measured.gain, eq.shape.points[peak].gain, 0.5f);
		});
	}
}

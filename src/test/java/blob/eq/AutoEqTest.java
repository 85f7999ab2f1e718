package blob.eq;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.channel.Channel;
import blob.channel.ChannelEntry;
import blob.channel.ChannelUnit;
import blob.config.ConfigMapper;
import blob.fit.Accumulator;
import blob.fit.Curve;
import blob.fit.FilterBank;
import blob.fit.Fitter;
import blob.fit.Spectrum;
import blob.motion.MotionData;
import blob.routing.BusRouter;
import blob.tfdevice.TfDeviceDescriptor;
import blob.tfmixer.TfMixerDevice;
import blob.weight.Weighting;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class AutoEqTest {

	@Test
	void aPeakMeasuredOnTheAnalyzerIsCutByABandAtItsFrequency() throws Exception {
		final BusRouter scales = ((TfMixerDevice) new TfDeviceDescriptor().getLatestFirmware(0).createController()).createBusRouter();
		final MotionData rta = new MotionData(null, 31);
		final float[] frame = new float[31];
		Arrays.fill(frame, -30f);
		frame[15] = -21f;

		// The console's reader fills the analyzer until the measurement has its 50 frames.
		final Accumulator samples = new Accumulator(31);
		final Thread reader = new Thread(() -> {
			while (!Thread.currentThread().isInterrupted()) {
				System.arraycopy(frame, 0, rta.spectrum.getValue(), 0, frame.length);
				rta.spectrum.update(rta.spectrum.getValue(), null);
				Thread.onSpinWait();
			}
		});
		reader.start();
		samples.collect(rta.spectrum);
		reader.interrupt();
		reader.join();

		// RtaEffect.accept: the averaged bins over the analyzer's frequency scale, their mean the level.
		final EqBase.EqParams measured = new EqBase.EqParams();
		measured.spectrum = new Spectrum();
		measured.spectrum.points = new Spectrum.Point[31];
		float sum = 0;
		for (int i = 0; i < 31; i++) {
			final float level = samples.sums[i] / samples.count;
			measured.spectrum.points[i] = new Spectrum.Point(level, scales.getXScale().denormalize(i / 31f));
			sum += level;
		}
		measured.gain = sum / 31;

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
		assertEquals(spectrum.points[15].frequency, cut.getFrequency().getValue(), 0.01f);
		assertEquals(-9 * 30f / 31, cut.getGain().getValue(), 0.01f);
		assertEquals(0f, bands.getBands()[1].getGain().getValue(), 0.01f);
		assertEquals(measured.gain, eq.shape.points[15].gain, 0.5f);
	}
}

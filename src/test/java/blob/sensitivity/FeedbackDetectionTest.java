package blob.sensitivity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.model2.ValueModel;
import blob.motion.MotionData;
import blob.param.ParamFactory;
import blob.paramtypes.DbParam;
import blob.tfdevice.TfDeviceDescriptor;
import blob.tfmixer.TfMixerDevice;
import blob.unit.BandList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class FeedbackDetectionTest {

	@Test
	void aRingingBandOfTheAnalyzerIsPulledDownOnTheGraphicEqualizer() throws Exception {
		final MotionData rta = new MotionData(null, 31);
		Arrays.fill(rta.spectrum.getValue(), -40f);
		final List<ValueModel<Float>> levels = new ArrayList<>();
		for (int i = 0; i < BandList.DEFAULT_LAYOUT; i++)
			levels.add(ParamFactory.create(0f, new DbParam("Gain", -15f, 15f, 0.5f, 1)));
		final BandList geq = new BandList(BandList.DEFAULT_LAYOUT);
		geq.setBands(levels);

		// Wired as the feedback screen wires the console's analyzer, its detector and the chosen GEQ.
		final PeakTracker detector = new PeakTracker(ParamFactory.create(2f));
		final SensitivityWorker reducer = new SensitivityWorker(detector);
		detector.output = rta.spectrum;
		final float[] initial = detector.output.getValue();
		detector.prevLevels = initial.clone();
		detector.gains = new int[initial.length];
		detector.trend = new float[initial.length];
		detector.output.addListener(detector);
		final TfMixerDevice console = (TfMixerDevice) new TfDeviceDescriptor().getLatestFirmware(0).createController();
		reducer.levels = rta.getRange(console.createBusRouter().getXScale());
		reducer.bandIndex = new int[reducer.levels.length];
		reducer.lastValues = new int[reducer.levels.length];
		reducer.assignBands(geq);

		for (int frame = 1; frame <= 40; frame++) {
			final float[] bins = rta.spectrum.getValue();
			bins[17] = -40f + frame * 0.5f;
			rta.spectrum.update(bins, null);
		}
		assertEquals(17, detector.getTopBand());

		reducer.running = true;
		reducer.thread = new Thread(reducer);
		reducer.thread.start();
		for (int i = 0; i < 100 && levels.get(17).getValue() == 0f; i++)
			Thread.sleep(50);
		reducer.stop();

		assertTrue(levels.get(17).getValue() < -0.4f, "the 1 kHz band is lowered");
		for (int i = 0; i < levels.size(); i++)
			if (i != 17)
				assertEquals(0f, levels.get(i).getValue(), 0f, "band " + i);
	}
}

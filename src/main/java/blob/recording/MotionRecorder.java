package blob.recording;

import blob.mixer20.ChannelController;
import blob.motion.MotionData;
import blob.rta.RtaControl;

/**
 * The analyzer of a stage console: 31 bands (the third octaves; no file gives the console's
 * count), which the session's waveform packets fill; its control is the stage's RTA control
 * manager, null on a firmware without one.
 */
public final class MotionRecorder extends MotionData {
	public static final int BANDS = 31;

	public final RtaControl control;

	public MotionRecorder(ChannelController<?> owner, RtaControl control) {
		super(owner, BANDS);
		this.control = control;
	}
}

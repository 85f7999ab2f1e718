package blob.fx;

import blob.meter.MeterBinding;
import blob.timeout.TimeoutListener;
import blob.timing.IntervalTimer;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves values to their targets over a fade time, in steps of a timer; a fade time of 0 sets them
 * at once.
 */
public final class Ramp implements TimeoutListener {
	private static final int STEP = 20;

	/**
	 * Told when a ramp starts and when it has reached its targets.
	 */
	public interface Listener {
		void onRampStarted();

		void onRampFinished();
	}

	/**
	 * One value moved by the ramp, from its start to its end value.
	 */
	public static final class Track {
		public final MeterBinding target;
		public float startValue;
		public float endValue;
		public float currentValue;

		Track(MeterBinding target, float endValue) {
			this.target = target;
			this.startValue = target.getValue();
			this.currentValue = startValue;
			this.endValue = endValue;
		}

		public void applyValue(float value) {
			currentValue = value;
			target.update(value, this);
		}
	}

	private final float fadeTime;
	private final IntervalTimer timer = new IntervalTimer(0, STEP);
	private long startTime;
	public final List<Track> tracks = new ArrayList<>();
	public Listener listener;
	public Object source;
	public boolean running;

	public Ramp(float fadeTime) {
		this.fadeTime = fadeTime;
		timer.listener = this;
	}

	public void addTarget(MeterBinding target, float endValue) {
		tracks.add(new Track(target, endValue));
	}

	/**
	 * Starts moving the tracks from their present values; the source is passed with each value.
	 */
	public void start(Object source) {
		this.source = source;
		for (Track track : tracks)
			track.startValue = track.currentValue = track.target.getValue();
		running = true;
		if (listener != null)
			listener.onRampStarted();
		if (fadeTime <= 0) {
			finish();
			return;
		}
		startTime = System.currentTimeMillis();
		timer.start();
	}

	/**
	 * Stops the timer where the values stand; the tracks are kept.
	 */
	public void pause() {
		timer.stop();
		running = false;
	}

	/**
	 * Stops and forgets the tracks, leaving the values where they stand.
	 */
	public void cancel() {
		boolean wasRunning = running;
		pause();
		tracks.clear();
		if (wasRunning && listener != null)
			listener.onRampFinished();
	}

	@Override
	public void timeout() {
		float t = (System.currentTimeMillis() - startTime) / fadeTime;
		if (t >= 1f) {
			finish();
			return;
		}
		for (Track track : tracks)
			track.applyValue(track.startValue + (track.endValue - track.startValue) * t);
	}

	private void finish() {
		timer.stop();
		for (Track track : tracks)
			track.applyValue(track.endValue);
		tracks.clear();
		running = false;
		if (listener != null)
			listener.onRampFinished();
	}
}

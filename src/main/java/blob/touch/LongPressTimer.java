package blob.touch;

import blob.clrouting.Callback;

/**
 * Tracks the timing of presses. {@link #isDoubleTap()} tells whether a press follows the previous
 * recorded one within 500 ms, and {@link #confirmLongPress()} reports a long press to the callback
 * passed to the constructor.
 */
public final class LongPressTimer {

	private long pressTime = 0;
	private final Callback<Object> callback;
	private boolean armed = false;

	public LongPressTimer(Callback<Object> callback) {
		this.callback = callback;
	}
	
	/**
	 * Returns true if a press time is recorded and at most 500 ms have passed since. Otherwise
	 * disarms the timer, records <code>System.currentTimeMillis()</code> as the press time and
	 * returns false.
	 *
	 * @return whether the press follows the recorded one within 500 ms
	 */
	public final boolean isDoubleTap() {
		// Zero means no press is recorded, so the first tap is never a double tap.
		if (pressTime != 0) {
			long delay = System.currentTimeMillis() - this.pressTime;
			// Boundary inclusive: a second press exactly 500 ms later still counts. A double tap
			// leaves the press time unchanged.
			if (delay <= 500) {
				return true;
			} else {
				this.armed = false;
				this.pressTime = System.currentTimeMillis();
				return false;
			}
		} else {
			this.armed = false;
			this.pressTime = System.currentTimeMillis();
			return false;
		}
	}

	/**
	 * The first call only arms the timer and returns false. A later call, if a press time is
	 * recorded, resets the timer, notifies the callback with code 0 and returns true.
	 */
	public final boolean confirmLongPress() {
		// Needs two calls after a recorded press: the first arms, the second fires.
		if (!this.armed) {
			this.armed = true;
			return false;
		} else if (pressTime != 0) {
			this.reset();
			// Reset before the callback, so a callback that presses again starts from a cleared
			// timer.
			this.callback.call(0, this);
			return true;
		} else return false;
	}

	/**
	 * Disarms the timer and clears the press time.
	 */
	public final void reset() {
		this.armed = false;
		this.pressTime = 0;
	}

}

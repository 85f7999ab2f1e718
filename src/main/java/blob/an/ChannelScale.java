package blob.an;

/**
 * Smooths the successive levels of one analyzer bin; the mode is the share, in percent, that the
 * previous result keeps in the next one (0 passes every level through as it is).
 */
public final class ChannelScale {
	
	private float weight = 0.0f;
	
	private float last;
	
	private boolean started = false;
	
	public final void setMode(int mode) {
		weight = Math.max(0, Math.min(100, mode)) / 100.0f;
	}
	
	public final float scale(float value) {
		if(!started) {
			started = true;
			last = value;
		} else {
			last = last * weight + value * (1.0f - weight);
		}
		return last;
	}
	
}

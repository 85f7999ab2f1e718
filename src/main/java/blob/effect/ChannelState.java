/*
 * Declares an effect stage's channel count, its supported-mode check and a mode-change callback.
 */
package blob.effect;

public interface ChannelState {
    int getChannelCount();
	
	boolean isModeSupported(int mode);
	
	void onModeChanged(int mode);
}

package blob.observe;

import blob.mixer.MixerModel;

/**
 * Told which console the app is to use.
 */
public interface ConsoleObserver {
	void setConsole(MixerModel model);
}

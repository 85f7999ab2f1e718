package blob.api2;

import blob.mixer.MixerModel;
import blob.mix.MixService;
import blob.service.NamedInterval;

/**
 * Provides the API with runtime data from the app.
 */
public interface AppHost {
	/**
	 * Sets the currently used mixer.
	 */
	void setConsole(MixerModel model);

	/**
	 * Provides access to the MixService
	 */
	MixService getEngine();

	/**
	 * Returns the named interval exposed to the API alongside the console and engine.
	 */
	NamedInterval getNetwork();
}

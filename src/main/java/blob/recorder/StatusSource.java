package blob.recorder;

import blob.model2.ValueModel;

/**
 * Provides a storage state and its label.
 */
public interface StatusSource {

	/**
	 * Integer state model, read by AbstractRecorder where 0 means unavailable.
	 */
	ValueModel<Integer> getState();

	/**
	 * Text describing the current state.
	 */
	ValueModel<String> getLabel();
}

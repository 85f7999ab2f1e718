package blob.params;

import blob.model.ConsoleModel;
import blob.model.ParameterSet;

/**
 * The parameters of a channel's digital attenuator, read from the attenuator's model.
 */
public final class AttenuatorParams extends ParameterSet {
	public AttenuatorParams(ConsoleModel model) {
		attach(model);
	}
}

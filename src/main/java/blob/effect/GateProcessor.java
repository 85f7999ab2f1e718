package blob.effect;

import blob.model.ParameterSet;

/**
 * The gate processing of a channel, as one object of the console's model.
 */
public abstract class GateProcessor extends ParameterSet {
}

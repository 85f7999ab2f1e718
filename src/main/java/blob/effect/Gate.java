package blob.effect;

import blob.model.ParameterSet;

/**
 * The gate of an input channel, as one object of the console's model.
 */
public final class Gate extends ParameterSet {
}

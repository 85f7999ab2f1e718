package blob.effect;

import blob.model.ParameterSet;

/**
 * A filter of a channel, as one object of the console's model.
 */
public abstract class Filter extends ParameterSet {
}

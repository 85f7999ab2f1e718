package blob.effect;

import blob.model.ParameterSet;

/**
 * The compressor of a channel, as one object of the console's model.
 */
public final class Compressor extends ParameterSet {
}

package blob.blocks;

import blob.model.ParameterSet;

/**
 * The delay of a channel, as the parameters of one object of the console's model.
 */
public final class DelayBlock extends ParameterSet {
}

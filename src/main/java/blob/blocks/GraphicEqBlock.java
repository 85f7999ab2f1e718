package blob.blocks;

import blob.model.ParameterSet;

/**
 * The graphic EQ of a channel, as the parameters of one object of the console's model.
 */
public abstract class GraphicEqBlock extends ParameterSet {
}

package blob.effect;

import blob.blocks.ParametricEqBlock;

/**
 * The parametric EQ of a channel, read from its EQ object of the console's model.
 */
public final class ParametricEq extends ParametricEqBlock {
}

package blob.params;

import blob.blocks.ParametricEqBlock;

/**
 * The ids of a parametric EQ's parameters, which all derive from its base id.
 */
public abstract class EqParams extends ParametricEqBlock {
	public abstract int getEqBaseId();
}

package blob.dsp;

import blob.bound.BoundedParameter;

/**
 * The meters of one block of a console's DSP: the readings of its two parameters and its left and
 * right levels.
 */
public class DspBlock {
	public final BoundedParameter[] params = { new BoundedParameter(), new BoundedParameter() };
	public final BoundedParameter[] levels = { new BoundedParameter(), new BoundedParameter() };
}

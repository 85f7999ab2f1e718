package blob.fx;

import blob.bound.BoundedParameter;

/**
 * The meters of one effect of a console's rack: the left and right levels of its sends and of its
 * returns.
 */
public class FxChannel {
	public final BoundedParameter[] sends = { new BoundedParameter(), new BoundedParameter() };
	public final BoundedParameter[] returns = { new BoundedParameter(), new BoundedParameter() };
}

package blob.fx;

import blob.bound.MappedParameter;

/**
 * The effect that a rack slot holds, as its blocks see it: its parameter slots in order and the
 * parameters that it reports.
 */
public class FxHost {
	public final FxSlot[] slots;
	private final MappedParameter[] parameters;

	public FxHost(FxSlot[] slots, MappedParameter[] parameters) {
		this.slots = slots;
		this.parameters = parameters;
	}

	public MappedParameter parameter(int index) {
		return parameters[index];
	}
}

package blob.fx;

import blob.bound.Parameter2;

/**
 * The effect that a rack slot holds, as its blocks see it: its parameter slots in order and the
 * parameters that it reports.
 */
public class FxHost {
	public final FxSlot[] slots;
	private final Parameter2[] parameters;

	public FxHost(FxSlot[] slots, Parameter2[] parameters) {
		this.slots = slots;
		this.parameters = parameters;
	}

	public Parameter2 parameter(int index) {
		return parameters[index];
	}
}

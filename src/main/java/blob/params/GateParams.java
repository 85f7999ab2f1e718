package blob.params;

import blob.model.ParameterSet;

/**
 * The ids of a gate's parameters: its switch, threshold, range and its attack, hold and release
 * times.
 */
public abstract class GateParams extends ParameterSet {
	public abstract int getEnableId();

	public abstract int getThresholdId();

	public abstract int getRangeId();

	public abstract int getAttackId();

	public abstract int getHoldId();

	public abstract int getReleaseId();
}

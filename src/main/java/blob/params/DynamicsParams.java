package blob.params;

import blob.model.ParameterSet;

/**
 * The ids of a dynamics processor's parameters: threshold, ratio, knee, its attack and release
 * times, makeup gain and the gain reduction meter.
 */
public abstract class DynamicsParams extends ParameterSet {
	public abstract int getThresholdId();

	public abstract int getRatioId();

	public abstract int getAttackId();

	public abstract int getReleaseId();

	public abstract int getKneeId();

	public abstract int getMakeupGainId();

	public abstract int getGainReductionId();
}

package blob.params;

import blob.model.ParameterSet;

/**
 * The ids of a side chain filter's parameters.
 */
public abstract class ScfParams extends ParameterSet {
	public abstract int getEnableId();

	public abstract int getFrequencyId();

	public abstract int getSlopeId();

	public abstract int getSourceId();

	public abstract int getListenId();

	public abstract int getWidthId();
}

package blob.params;

import blob.model.ParameterSet;

/**
 * The ids of a compressor's parameters: its switch, gain reduction meter, side chain source and
 * filter, and its numbered settings.
 */
public abstract class CompressorParams extends ParameterSet {
	public abstract int getEnableId();

	public abstract int getGainReductionId();

	public abstract int getSideChainSourceId();

	public abstract int getSideChainFilterId();

	public abstract int getParameterId(int i);
}

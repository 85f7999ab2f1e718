package blob.anf;

import blob.model2.ValueModel;

/**
 * One metered parameter of a track: its index in the track and its input and output levels.
 */
public final class TrackParameter
{
	public final int index;
	public final ValueModel<Float> inputLevel;
	public final ValueModel<Float> outputLevel;

	public TrackParameter(int index, ValueModel<Float> inputLevel, ValueModel<Float> outputLevel)
	{
		this.index = index;
		this.inputLevel = inputLevel;
		this.outputLevel = outputLevel;
	}
}

package blob.visual;

/**
 * A step for an input channel.
 */
public final class InputWaveStep extends WaveStep
{
	public InputWaveStep(final int channel)
	{
		super(channel);
	}
}

package blob.visual;

import blob.model2.ValueModel;

/**
 * One channel drawn in a visual: its level, pan and whether it is active.
 */
public class WaveStep
{
	public final int channel;
	public ValueModel<Float> volume;
	public ValueModel<Float> pan;
	private ValueModel<Boolean> active;

	public WaveStep(final int channel)
	{
		this.channel = channel;
	}

	public final void setVolume(final ValueModel<Float> volume)
	{
		this.volume = volume;
	}

	public final void setPan(final ValueModel<Float> pan)
	{
		this.pan = pan;
	}

	public final void setActive(final ValueModel<Boolean> active)
	{
		this.active = active;
	}

	public final ValueModel<Boolean> getActive()
	{
		return this.active;
	}
}

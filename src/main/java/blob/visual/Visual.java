package blob.visual;

import blob.model2.ValueModel;

/**
 * What an element's visual draws: its own level, pan, sync and active flag, and one step for each
 * channel it is made of.
 */
public final class Visual
{
	public WaveStep[] steps;
	public ValueModel<Float> volume;
	public ValueModel<Float> pan;
	public ValueModel<Boolean> sync;
	private ValueModel<Boolean> active;

	public final void setVolume(final ValueModel<Float> volume)
	{
		this.volume = volume;
	}

	public final void setPan(final ValueModel<Float> pan)
	{
		this.pan = pan;
	}

	public final void setSync(final ValueModel<Boolean> sync)
	{
		this.sync = sync;
	}

	public final void setActive(final ValueModel<Boolean> active)
	{
		this.active = active;
	}
}

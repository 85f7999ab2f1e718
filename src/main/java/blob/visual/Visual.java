package blob.visual;

import blob.fader.FaderSection;
import blob.model2.ValueModel;

/**
 * What an element's visual draws: its own level, pan, sync and active flag, and one step for each
 * channel it is made of. It is the element's fader section, its level being the fader level.
 */
public final class Visual extends FaderSection
{
	public WaveStep[] steps;
	public ValueModel<Float> volume;
	public ValueModel<Boolean> sync;
	private ValueModel<Boolean> active;

	public final void setVolume(final ValueModel<Float> volume)
	{
		this.volume = volume;
		setFaderLevel(volume);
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

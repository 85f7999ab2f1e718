/*
 * Stereo delay block of an effect slot, grouped under Delay; init is empty because EffectBank
 * binds its parameters.
 */
package blob.sonicvieweffects;

import blob.block.BlockIndex;

public final class StereoDelay extends BlockIndex<EffectBank.Slot> {
	protected StereoDelay(final EffectBank.Slot parent) {
		super(parent);
	}

	@Override
	public void init() {
	}

	@Override
	public String getName() {
		return "Stereo Delay";
	}

	@Override
	public String getGroup() {
		return "Delay";
	}
}

/*
 * Pitch shifter block of an effect slot, grouped under Pitch; init is empty because EffectBank
 * binds its parameters.
 */
package blob.sonicvieweffects;

import blob.block.BlockIndex;

public final class PitchShifter extends BlockIndex<EffectBank.Slot> {
	protected PitchShifter(final EffectBank.Slot parent) {
		super(parent);
	}

	@Override
	public void init() {
	}

	@Override
	public String getName() {
		return "Pitch Shifter";
	}

	@Override
	public String getGroup() {
		return "Pitch";
	}
}

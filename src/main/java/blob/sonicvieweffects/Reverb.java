/*
 * Plain reverb block of an effect slot, grouped under Reverb; init is empty because EffectBank
 * binds its parameters.
 */
package blob.sonicvieweffects;

import blob.block.BlockIndex;

public final class Reverb extends BlockIndex<EffectBank.Slot> {
	protected Reverb(final EffectBank.Slot parent) {
		super(parent);
	}

	@Override
	public void init() {
	}

	@Override
	public String getName() {
		return "Reverb";
	}

	@Override
	public String getGroup() {
		return "Reverb";
	}
}

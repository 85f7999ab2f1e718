/*
 * Flanger block of an effect slot, grouped under Modulation; init is empty because EffectBank
 * binds its parameters.
 */
package blob.sonicvieweffects;

import blob.block.BlockIndex;

public final class Flanger extends BlockIndex<EffectBank.Slot> {
	protected Flanger(final EffectBank.Slot parent) {
		super(parent);
	}

	@Override
	public void init() {
	}

	@Override
	public String getName() {
		return "Flanger";
	}

	@Override
	public String getGroup() {
		return "Modulation";
	}
}

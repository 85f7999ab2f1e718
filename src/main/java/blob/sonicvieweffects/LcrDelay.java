/*
 * LCR delay block of an effect slot, grouped under Delay; init is empty because EffectBank binds
 * its parameters.
 */
package blob.sonicvieweffects;

import blob.block.BlockIndex;

public final class LcrDelay extends BlockIndex<EffectBank.Slot> {
	protected LcrDelay(final EffectBank.Slot parent) {
		super(parent);
	}

	@Override
	public void init() {
	}

	@Override
	public String getName() {
		return "LCR Delay";
	}

	@Override
	public String getGroup() {
		return "Delay";
	}
}

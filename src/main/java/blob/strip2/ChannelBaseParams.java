/*
 * Shifts the inherited level, start and pan addresses up by 0x7000, e.g. an inherited start of
 * 0x1000 becomes 0x8000; other members stay as inherited.
 */
package blob.strip2;

import blob.model.ConsoleModel;
import blob.base.AbstractChannelBaseParams;

public final class ChannelBaseParams extends AbstractChannelBaseParams {
	public ChannelBaseParams(final ConsoleModel model) {
		super(model);
	}

	@Override
	public final int levelAddress() {
		return super.levelAddress() + 0x7000;
	}

	@Override
	public final int startAddress() {
		return super.startAddress() + 0x7000;
	}

	@Override
	public final int panAddress() {
		return super.panAddress() + 0x7000;
	}
}

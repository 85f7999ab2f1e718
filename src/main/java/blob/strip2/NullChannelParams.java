/*
 * Channel map whose addressOf and every base lookup return 0, whatever the channel, index or rack
 * layout. RackPanel uses it only to call its inherited parameter method for its two buffer keys,
 * 0x8021 and 0x8022.
 */
package blob.strip2;

import blob.model.ConsoleModel;
import blob.layout.RackLayout;
import blob.mapping.AbstractChannelMap;
import blob.channel.Channel;

public final class NullChannelParams extends AbstractChannelMap {
	public NullChannelParams(final ConsoleModel model) {
		super(model);
	}

	@Override
	public final int addressOf(Channel channel, int index, int subIndex, RackLayout rack) {
		return 0;
	}

	@Override
	public final int outputBase() {
		return 0;
	}

	@Override
	public final int dcaBase() {
		return 0;
	}

	@Override
	public final int inputBase() {
		return 0;
	}

	@Override
	public final int busBase() {
		return 0;
	}

	@Override
	public final int auxBase() {
		return 0;
	}

	@Override
	public final int groupBase() {
		return 0;
	}

	@Override
	public final int matrixBase() {
		return 0;
	}

	@Override
	public final int mainBase() {
		return 0;
	}

	@Override
	public final int fxBase() {
		return 0;
	}
}

/*
 * Derives both addresses from 0x8003 plus the stored offsets: the start adds only the base offset,
 * and the channel address adds both, e.g. offsets 2 and 5 give 0x800a.
 */
package blob.mixer7;

import blob.params.AbstractOffsetParams;

public final class OffsetParams extends AbstractOffsetParams {
	private final int baseOffset;
	private final int channelOffset;

	public OffsetParams(int baseOffset, int channelOffset) {
		this.baseOffset = baseOffset;
		this.channelOffset = channelOffset;
	}

	@Override
	public final int channelAddress() {
		return 0x8003 + this.baseOffset + this.channelOffset;
	}

	@Override
	public final int startAddress() {
		return 0x8003 + this.baseOffset;
	}
}

package blob.parammap;

import blob.layout.Slot;

/**
 * The parameter map of a slot on the compact mixers: laid out as on the standard ones, with the
 * eight sends of a compact strip, so the bus routes follow closer.
 */
public class CompactParamMap extends StandardParamMap {
	public static final int COMPACT_SENDS = 8;

	public CompactParamMap(Slot slot) {
		super(slot, COMPACT_SENDS);
	}
}

package blob.xg;

import java.util.List;

/**
 * Shared parts of a preset bank: the longest name it accepts and stepping through its entries in
 * list order.
 */
public abstract class PresetBankBase {
	private static final int MAX_NAME_LENGTH = 32;

	public int getMaxLength() {
		return MAX_NAME_LENGTH;
	}

	/**
	 * The entry before the one with the given index, or null at the start or for an unknown index.
	 */
	public static <T extends PresetItem> T previousOf(List<T> items, int index) {
		final int pos = positionOf(items, index);
		return pos > 0 ? items.get(pos - 1) : null;
	}

	/**
	 * The entry after the one with the given index, or null at the end or for an unknown index.
	 */
	public static <T extends PresetItem> T nextOf(List<T> items, int index) {
		final int pos = positionOf(items, index);
		return pos >= 0 && pos < items.size() - 1 ? items.get(pos + 1) : null;
	}

	private static int positionOf(List<? extends PresetItem> items, int index) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getIndex() == index) {
				return i;
			}
		}
		return -1;
	}
}

package blob.params;

import blob.blocks.GraphicEqBlock;

/**
 * The ids of an EQ's bands. In this layout each band has one id, its gain; the other band ids
 * and the shelf ids are -1, which a layout with more parameters per band overrides.
 */
public abstract class EqOffsets extends GraphicEqBlock {
	public abstract int getBandId(int i);

	public int getBandGainId(int i) {
		return getBandId(i);
	}

	public int getBandFrequencyId(int i) {
		return -1;
	}

	public int getBandWidthId(int i) {
		return -1;
	}

	public int getBandTypeId(int i) {
		return -1;
	}

	public int getBandEnableId(int i) {
		return -1;
	}

	public int getShelfId(int i) {
		return -1;
	}
}

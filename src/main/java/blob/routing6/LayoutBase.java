package blob.routing6;

import blob.device.BaseDevice;
import blob.group.ChannelGroup;

/**
 * The routing layout of a console model: the codes and bases its routing entries use, the ports of
 * its channel groups, its insert points, and the group kinds its tracks are listed under.
 */
public abstract class LayoutBase {

	protected final BaseDevice model;

	public LayoutBase(BaseDevice model) {
		this.model = model;
	}

	public int getEntrySize() {
		return 0;
	}

	public int getInputBase() {
		return 0;
	}

	public int getSendBase() {
		return 0;
	}

	public int getMixBase() {
		return 0;
	}

	public int getReturnBase() {
		return 0;
	}

	public int getBusBase() {
		return 0;
	}

	public int getAuxBase() {
		return 0;
	}

	public int getMasterBase() {
		return 0;
	}

	public int getFxBase() {
		return 0;
	}

	public int getMonitorBase() {
		return 0;
	}

	public int getAltBase() {
		return 0;
	}

	public PortMapping[] getPortMappings() {
		return new PortMapping[0];
	}

	public int noneCode() {
		return 0;
	}

	public int groupCode() {
		return 0;
	}

	public int auxCode() {
		return 0;
	}

	public int matrixCode() {
		return 0;
	}

	public int mainCode() {
		return 0;
	}

	public int fxSendCode() {
		return 0;
	}

	public int fxReturnCode() {
		return 0;
	}

	public int dcaCode() {
		return 0;
	}

	public int extraInputCode() {
		return 0;
	}

	public int extraOutputCode() {
		return 0;
	}

	public int extraBusCode() {
		return 0;
	}

	public Entry[] entries() {
		return new Entry[0];
	}

	public InsertSlot[] inserts() {
		return new InsertSlot[0];
	}

	public int defaultSource() {
		return 0;
	}

	public int groupColor() {
		return 0;
	}

	public int busColor() {
		return 0;
	}

	public int busMasterColor() {
		return 0;
	}

	public int matrixColor() {
		return 0;
	}

	public int matrixMasterColor() {
		return 0;
	}

	public int outputColor() {
		return 0;
	}

	public int outputMasterColor() {
		return 0;
	}

	public int mainColor() {
		return 0;
	}

	public int fxColor() {
		return 0;
	}

	public int ufxColor() {
		return 0;
	}

	public int dynColor() {
		return 0;
	}

	/**
	 * A further routing entry of the model.
	 */
	public static final class Entry {
	}

	/**
	 * An insert point of a channel group: which of the channels' insert slots it is, the group kind
	 * it is listed under, and the position its first channel takes.
	 */
	public static final class InsertSlot {
		public final int slot;
		public final ChannelGroup group;
		public final int color;
		public final int base;

		public InsertSlot(int slot, ChannelGroup group, int color, int base) {
			this.slot = slot;
			this.group = group;
			this.color = color;
			this.base = base;
		}
	}
}

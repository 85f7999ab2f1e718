package blob.bus;

/**
 * A run of consecutive channels of one bus.
 */
public class BusChannels {
	public final Bus bus;
	private final int count;

	public BusChannels(Bus bus, int count) {
		this.bus = bus;
		this.count = count;
	}

	public int getChannelCount() {
		return count;
	}

	/**
	 * A bus: its first channel index (negative indices count downward), its kind and the channel
	 * runs it reaches.
	 */
	public static class Bus {
		public final int index;
		public final int kind;
		public BusChannels[] channels = new BusChannels[0];

		public Bus(int index, int kind) {
			this.index = index;
			this.kind = kind;
		}
	}
}

package blob.hardware;

/**
 * The counts of a console's hold slots, inputs, outputs and tracks.
 */
public class HardwareLayout {
	public final Bank holds;
	public final Bank inputs;
	public final Bank outputs;
	private final int tracks;

	public HardwareLayout(int holds, int inputs, int outputs, int tracks) {
		this.holds = new Bank(holds);
		this.inputs = new Bank(inputs);
		this.outputs = new Bank(outputs);
		this.tracks = tracks;
	}

	public int maxTracks() {
		return tracks;
	}

	/**
	 * A number of like slots.
	 */
	public static final class Bank {
		public final int count;

		public Bank(int count) {
			this.count = count;
		}
	}
}

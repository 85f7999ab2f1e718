package blob.hardware;

/**
 * The kind of hardware a source belongs to.
 */
public final class DeviceType {
	public final int kind;

	public DeviceType(int kind) {
		this.kind = kind;
	}
}

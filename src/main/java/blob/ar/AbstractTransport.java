/*
 * Base for transports that stores the packet handler; subclasses deliver received data and close
 * notices to it.
 */
package blob.ar;

public abstract class AbstractTransport implements Transport {
	public static boolean debug;

	protected PacketHandler handler;

	/** {@inheritDoc} */
	@Override
	public final void setHandler(PacketHandler handler) {
		this.handler = handler;
	}
}

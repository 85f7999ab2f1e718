package blob.routing6;

import blob.handler2.HandlerRegistry;
import blob.param.ParamFactory;

/**
 * A block parameter of fixed size whose value is the raw bytes sent to and received from the
 * console; it starts out zeroed.
 */
public final class DataBuffer extends ParamFactory<byte[]> {

	public DataBuffer(HandlerRegistry registry, String address, int size) {
		super(registry, address, new byte[size], null);
	}

	public final int size() {
		return value.length;
	}

	public final void write(byte[] data, Object source) {
		update(data, source);
	}
}

/*
 * Wraps one UDP transport as a Connection. It registers itself as the transport's handler, decodes
 * each incoming datagram into a single reused KeyValue and forwards that to listener. A
 * KeepAliveTask with an empty payload runs alongside, and every accepted packet refreshes its
 * lastActivity. invoke aborts the connection state and stops that task.
 */
package blob.osc;

import blob.osc2.MessageCodec;
import blob.zf.Connection;
import blob.keepalive.KeepAliveTask;
import blob.message.KeyValue;
import blob.net.PacketParseListener;
import blob.ar.Transport;
import blob.ar.UdpTransportImpl;

import java.net.InetAddress;

public final class MixerConnection extends Connection<MixerConnection> {
	public final UdpTransportImpl transport;
	final KeepAliveTask heartbeat;
	private final MessageCodec parser = new MessageCodec();
	/**
	 * Overwritten by every parsed packet, so a listener must not keep this reference beyond its
	 * callback.
	 */
	private final KeyValue message = new KeyValue();
	/**
	 * A no-op default, so packets arriving before a listener is set are dropped without a null
	 * check.
	 */
	PacketParseListener<KeyValue> listener = packet -> {};
	public MixerConnection(UdpTransportImpl transport) {
		super();
		this.transport = transport;
		state.transports = new Transport[] { transport };
		transport.setHandler(this);
		heartbeat = new KeepAliveTask(transport, this, 12000, 6000) {

			@Override
			public final byte[] createPayload() {
				return new byte[] {};
			}

			@Override
			public final void onTimeout() {
				// Do nothing
			}

		};
	}

	@Override
	public final void invoke() {
		state.abort();
		heartbeat.stop();
	}

	public final void sendBytes(final byte[] data) {
		transport.send(data);
	}
	
	@Override
	public final void onPacket(byte[] data, int length, InetAddress remoteAddress, int remotePort) {
		// Packets shorter than two bytes are ignored and do not refresh lastActivity.
		if (length < 2)
			return;
		heartbeat.lastActivity = System.nanoTime();
		parser.parseMessage(data, 0, length, message);
		// A message left without a key is not forwarded.
		if(message.key == null) return;
		listener.onPacketParsed(message);
	}
	
}

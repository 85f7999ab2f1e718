/*
 * Receives discovery replies on UDP port 2222 and turns each one into a MixerInfo for the
 * listener; the send queue built on the same socket carries the probes that MixerConnection
 * enqueues.
 */
package blob.wingremote;

import blob.zh.SendQueue;
import blob.ar.PacketHandler;
import blob.ar.UdpTransportImpl;

import java.net.InetAddress;

public final class MixerDiscovery implements PacketHandler {

	final UdpTransportImpl socket;
	final SendQueue socketTimer;

	MixerListener listener;

	public MixerDiscovery() {
		socket = new UdpTransportImpl(2222);
		socketTimer = new SendQueue(socket, 2000);
		socket.setHandler(this);
		socketTimer.cancelMode = true;
	}

	public void stop() {
		socketTimer.stop();
		socketTimer.clear();
		socket.close();
	}

	@Override
	public void onClose() {
	}

	@Override
	public void onPacket(final byte[] data, final int length, final InetAddress addr, final int port) {
		final String str;
		final String[] parts;
		// A reply is split on commas and needs at least six fields, otherwise it is dropped.
		// Fields 2 to 5 fill name, colour, subtitle and serial, and fields 0 and 1 are ignored.
		if ((parts = (str = new String(data, 0, length)).split(",")).length < 6) {
			return;
		}
		final MixerInfo info;
		(info = new MixerInfo()).address = addr;
		info.name = parts[2];
		info.colour = parts[3];
		info.subtitle = parts[4];
		info.serial = parts[5];
		if (listener != null) {
			listener.onMixerFound(info);
		}
	}
}

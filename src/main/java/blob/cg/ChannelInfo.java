/*
 * Holds what is known about one remote instance found through a "/hi" broadcast: its group, host
 * name, last-seen time, reported ports and address. As a HandlerRegistry it holds value models,
 * and adding one sends an encoded request to that instance.
 */
package blob.cg;

import blob.osc2.MessageEncoder;
import blob.model2.ValueModel;
import blob.handler2.HandlerRegistry;

import java.net.DatagramPacket;
import java.net.InetAddress;

/**
 * external state info
 */
public final class ChannelInfo extends HandlerRegistry
{
	public String hostName;
	public String group;
	public long lastSeen;
	public InetAddress address;
	public int sendPort, recvPort;

	public ValueModel<String> viewId;
	private final StateClient<?> owner;

	public ChannelInfo(StateClient<?> ctx) {
		owner = ctx;

		viewId = ctx.valueFactory.create("/state/view/id", "");
		onRemoved(viewId);
	}

	@Override
	public final <T> void onAdded(ValueModel<T> b) {
		// The request is sent right away, so address must already be set when a model is added.
		sendBytes(MessageEncoder.encodeRequest(b));
	}

	public final void sendBytes(byte[] buf) {
		// Packets always go to port 5223, the port StateClient binds, and not to sendPort or
		// recvPort.
		owner.send(new DatagramPacket(buf, 0, buf.length, address, 5223));
	}
}

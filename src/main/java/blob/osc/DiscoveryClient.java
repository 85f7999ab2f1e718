/*
 * Finds consoles by sending "/info" and "/xinfo" requests through a UdpPort and turning the
 * replies into ConnectionPackets. InfoHandler parses each reply and passes the packet to its
 * listener. onPacketParsed copies it with a resolved index, then either hands it to the ready path
 * or, for the first packet while not yet connecting, builds a MixerConnection and MixerController
 * and starts connecting.
 */
package blob.osc;

import blob.config.ApplicationContext;
import blob.osc2.MessageCodec;
import blob.discovery.BaseHandler;
import blob.discovery.DiscoveryBase;
import blob.connection.ConnectionPacket;
import blob.message.KeyValue;
import blob.net.AddressEntry;

import java.net.InetAddress;

public final class DiscoveryClient extends DiscoveryBase {

	public DiscoveryClient(final ApplicationContext handlerRef) {
		super(handlerRef, new InfoHandler(new UdpPort()));
	}

	@Override
	public final int resolveIndex(String text) {
		// Every name resolves to index 0.
		return 0;
	}

	@Override
	public final void onPacketParsed(Object packet) {
		ConnectionPacket pack = (ConnectionPacket) packet;
		int index = resolveIndex(pack.name);
		ConnectionPacket out = new ConnectionPacket(index, pack.name);
		out.port = pack.port;
		out.label = pack.label;
		out.version = pack.version;
		if(ready) {
			handleReady(out);
		} else if (!connecting) {
			connecting = true;
			MixerConnection mc = new MixerConnection(transport);
			out.controller = new MixerController(mc);
			startConnect(out);
		}
	}
	
	static final class InfoHandler extends BaseHandler {	
		
		public InfoHandler(UdpPort out) {
			// The supplier yields both encoded requests on each call.
			super(out, () -> new byte[][] { MessageCodec.encodeString("/info"), MessageCodec.encodeString("/xinfo") });
		}

		@Override
		public final void handle(KeyValue message, InetAddress address, int port) {
			ConnectionPacket p = null;
			// A reply with fewer than four arguments, or with any other key, yields no packet and
			// reaches no listener.
			if ("/info".equals(message.key) && message.args.length >= 4) {
				String label = message.args[2].toString();
				String flagString = message.args[3].toString();
				p = new ConnectionPacket(-1, label, flagString, new AddressEntry(address), null);
			} else if ("/xinfo".equals(message.key) && message.args.length >= 4) {
				String name = message.args[1].toString();
				String label = message.args[2].toString();
				String flag = message.args[3].toString();
				p = new ConnectionPacket(-1, label, name, flag, new AddressEntry(address), null);
			}
			if(p != null) listener.onPacketParsed(p);
		}
		
	}

	

}

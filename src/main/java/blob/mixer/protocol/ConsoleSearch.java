/*
 * Connects to one console at a given address instead of searching. connect resets the found flag,
 * points the transport and probe at the address and starts the probe, which sends a name query.
 * The first name reply starts a ConsoleConnection on the same transport, runs its config poll on a
 * shared background executor and reports the named console as connected. Config failures are
 * reported, and an aborted connect ends silently.
 */
package blob.mixer.protocol;

import blob.osc2.MessageCodec;
import blob.ar.ConnectAbortedException;
import blob.ar.TransportException;
import blob.ar.UdpTransportImpl;
import blob.message.KeyValue;
import blob.config.ApplicationContext;
import blob.executors.BackgroundExecutors;
import blob.net.AddressEntry;
import blob.connection.ConnectionPacket;
import blob.discovery.BaseDiscovery;
import blob.discovery.BaseHandler;
import lombok.SneakyThrows;

import java.net.InetAddress;

public final class ConsoleSearch extends BaseDiscovery {
	public ConsoleSearch(ApplicationContext options) {
		super(options);
		// Ports come from the options, with 8000 as the default for sending and 9000 for
		// receiving.
		transport = new UdpTransportImpl(options.getInt("txP", 8000), options.getInt("rxP", 9000));
		transport.setBufferSize(1800);
		probe = new BaseHandler(transport, () -> new byte[][]{MessageCodec.encodeString("/Console/Name/?")}) {
			@Override
			public final void handle(KeyValue packet, InetAddress address, int port) {
				// Once one name reply has been accepted, later ones are dropped, so a single
				// connect yields at most one connection.
				if (ConsoleSearch.this.found) {
					return;
				}
				if (packet.key.equals("/Console/Name")) {
					ConsoleSearch.this.found = true;
					String name = (String)packet.value;
					final ConsoleConnection connection = new ConsoleConnection(ConsoleSearch.this.transport);
					BackgroundExecutors.shared.executor().submit(() -> {
						try {
							connection.requestConfig();
						} catch (TransportException e) {
							ConsoleSearch.this.reportError("Could not connect: " + e.getMessage());
							return;
						} catch (ConnectAbortedException ignore) {
							return;
						}
						ConnectionPacket connectionPacket = new ConnectionPacket(0, name, "1.0", new AddressEntry(address, 0), new ConsoleHandler(connection));
						ConsoleSearch.this.onConnected(connectionPacket);
					});
				}
			}
		};
	}

	final UdpTransportImpl transport;
	private final BaseHandler probe;
	boolean found = false;

	@SneakyThrows
	@Override
	public final void start() { throw new TransportException("Mixer doesn't support search"); }

	@Override
	public final void connect(AddressEntry address) {
		found = false;
		transport.connect(address.address);
		probe.address = address.address;
		try {
			probe.start((InetAddress) null);
		} catch (TransportException x) {
			reportError(x.getMessage());
		}
	}

	@Override
	public final void stop() {
		probe.stop();
	}

	@Override
	public final void pause() {
		probe.stop();
	}

	@Override
	public final void shutdown() {
		// The probe is stopped before the shared transport is closed.
		probe.stop();
		transport.close();
	}

	@Override
	public final int modelIdOf(String str) { return 0; }
}

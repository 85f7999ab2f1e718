/*
 * Finds consoles on the network and opens sessions to them. start opens the discovery socket and
 * queues a probe. Each parsed reply arrives through onMixerFound and is passed on as a discovered
 * packet with no session attached. connect runs a blocking handshake on the shared Device and, if
 * it succeeds, reports a connected packet carrying a new MixerSession over that Device.
 */
package blob.wingremote;

import blob.config.ApplicationContext;
import blob.buffer.BinaryBuffer;
import blob.connection.ConnectionPacket;
import blob.discovery.BaseDiscovery;
import blob.framing2.FrameCodec;
import blob.net.AddressEntry;
import blob.device4.Device;
import blob.ar.ConnectAbortedException;
import blob.ar.TransportException;

import java.net.InetAddress;
import java.net.SocketException;

public final class MixerConnection extends BaseDiscovery implements MixerListener {

	/**
	 * A single Device is kept for the life of this object and is reset at the start of every
	 * connect.
	 */
	private final Device state;
	private final MixerDiscovery discovery;

	public MixerConnection(final ApplicationContext context) {
		super(context);
		state = new Device();
		discovery = new MixerDiscovery();
		discovery.listener = this;
	}

	@Override
	public void start() {
		final MixerDiscovery disc = discovery;
		try {
			final InetAddress direct = getDirectAddress();
			disc.socket.setExtraTarget(direct);
			disc.socketTimer.cancelMode = true;
			disc.socket.open();
			disc.socketTimer.start();
			disc.socketTimer.enqueue(new byte[]{});
		} catch (final TransportException | SocketException startError) {
			reportError(startError.getMessage());
		}
	}

	@Override
	public void connect(final AddressEntry endpoint) {
		try {
			final Device session = state;
			session.responses.clear();
			session.state.setState(0);
			session.state.sendToAll(endpoint.address);
			session.handshake.append(new byte[]{});
			session.handshake.append(new byte[]{});
			// the handshake frame carries its own length as a big-endian 16-bit value
			final int handshakeSize = session.handshake.size();
			// A 300-byte handshake gives the size bytes 0x01 and 0x2C after the leading byte; the
			// byte casts keep only the low 16 bits, so larger sizes wrap.
			final byte[] header = FrameCodec.encodeBytes(new byte[]{-45, (byte) (handshakeSize >> 8), (byte) handshakeSize});
			final byte[] prefix = FrameCodec.encodeInt(3);
			final byte[] suffix = FrameCodec.encodeInt(1);
			final BinaryBuffer buffer;
			(buffer = new BinaryBuffer(4 + header.length)).writeBytes(prefix);
			buffer.writeBytes(header);
			buffer.writeBytes(suffix);
			session.socket.send(buffer.getData());
			session.keepAlive.start();
			session.watchdog.reset();
			session.listener = session.new ConfigHandler();
			session.socket.send(FrameCodec.encodeBytes(new byte[]{-38, -36}));
			// Blocks until the config handler moves the state on or the attempt is aborted. An
			// abort returns silently, while a transport failure or a locked console is reported
			// through reportError.
			session.state.awaitState();
			if (session.tcpLocked) {
				throw new TransportException("Mixer has tcp lock enabled (Setup -> Remote)");
			}
		} catch (final TransportException error) {
			reportError(error.getMessage());
			return;
		} catch (final ConnectAbortedException aborted) {
			return;
		}
		String model;
		// A console that reported no model is treated as "wing-legacy", which modelIdOf maps to id
		// 0.
		if ((model = state.model) == null) {
			model = "wing-legacy";
		}
		onConnected(new ConnectionPacket(modelIdOf(model), model,
				state.consoleName, state.firmware, endpoint, new MixerSession(state)));
	}

	@Override
	public void stop() {
		discovery.stop();
	}

	@Override
	public void pause() {
		discovery.stop();
	}

	/**
	 * Unlike stop and pause, this also calls invoke on the session device.
	 */
	@Override
	public void shutdown() {
		discovery.stop();
		state.invoke();
	}

	@Override
	public void onMixerFound(final MixerInfo info) {
		// The reply's colour field is used both as the model name and as the input to modelIdOf;
		// for example, "wing-rack" gives id 2.
		onDiscovered(new ConnectionPacket(
				modelIdOf(info.colour),
				info.colour,
				info.name,
				info.serial,
				new AddressEntry(info.address),
				null
		));
	}

	@Override
	public int modelIdOf(final String mode) {
		if (mode.equals("wing-compact")) {
			return 1;
		}
		if (mode.equals("wing-rack")) {
			return 2;
		}
		return 0;
	}
}

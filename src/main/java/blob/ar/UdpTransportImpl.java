package blob.ar;

import blob.async.AsyncWorker;
import blob.platform.Platform;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.Enumeration;

public class UdpTransportImpl extends AbstractTransport implements AsyncWorker.Handler, UdpTransport {
	public DatagramSocket socket;
	private InetSocketAddress target;
	private int port;
	public int localPort;
	private boolean multicast;
	private int bufferSize = 512;
	private boolean running;

	private static InetAddress BROADCAST_ADDRESS;
	private InetAddress extraTarget;
	private NetworkInterface iface = null;
	private InetAddress bindAddress;

	private UdpReceiver receiver;
	private Thread thread;

	private final AsyncWorker<DatagramPacket> sendQueue = new AsyncWorker<>(this, "UdpNetSend", 300);

	static {
		try {
			BROADCAST_ADDRESS = Inet4Address.getByAddress(new byte[] {(byte)255, (byte)255, (byte)255, (byte)255});
		} catch (UnknownHostException e) {
			// cannot happen
		}
	}

	/**
	 @param port Remote port of the target device
	 */
	public UdpTransportImpl(int port) {
		this(port, -1);
	}

	/**
	 @param port Port specified in the datagram packet.
	 @param localPort Port for incoming packets, or -1 to use an arbitrary port.
	 */
	public UdpTransportImpl(int port, int localPort) {
		this.port = port;
		this.localPort = localPort;
	}

	/** {@inheritDoc} */
	@Override
	public final void setInterface(NetworkInterface iface) {
		this.iface = iface;
		// Setting an interface alone switches createSocket to a multicast socket.
		this.multicast = true;
	}

	/**
	 The interface to join a multicast group on; the same as setInterface.
	 */
	public void setNetworkInterface(NetworkInterface networkInterface) {
		setInterface(networkInterface);
	}

	/**
	 The same as setPort.
	 */
	public void setRemotePort(int port) {
		setPort(port);
	}

	/**
	 Points the transport at a multicast group, which the next open joins.
	 */
	public void joinGroup(InetAddress group) {
		connect(group);
	}

	public final void setExtraTarget(InetAddress address) {
		if (address == null) {
			this.extraTarget = null;
		} else {
			this.extraTarget = address;
		}
	}

	/**
	 Binds the next opened socket to the local address instead of every local address.
	 */
	public final void bind(InetAddress address) {
		this.bindAddress = address;
	}

	/** {@inheritDoc} */
	@Override
	public final void setBufferSize(int newBufferSize) {
		this.bufferSize = newBufferSize;
	}
	
	/** {@inheritDoc} */
	@Override
	public final void open() throws TransportException {
		// Repeated open calls have no effect while running.
		if (running) return;
		try {
			this.socket = createSocket();
			socket.setBroadcast(true);

			// Set before the receiver starts so the receiver's early checks see a running
			// transport.
			running = true;
			receiver = new UdpReceiver(bufferSize);
			Thread receiverThread = new Thread(receiver, "UdpNetReceive");
			receiverThread.start();
			sendQueue.start();

			thread = receiverThread;
		} catch (IOException e) {
			// Leaves running false so a later open can try again.
			this.running = false;
			e.printStackTrace();
			throw new TransportException(e.getMessage(), e);
		}
	}

	protected DatagramSocket createSocket() throws IOException {
		int port = this.localPort;
		if (port < 0)
			port = 0; // "choose any"
		if (multicast) {
			MulticastSocket msock = null;
			if (iface != null) {
				boolean ipv6 = false;
				for (Enumeration<InetAddress> ia = iface.getInetAddresses(); ia.hasMoreElements();) {
					if (ia.nextElement() instanceof Inet6Address) {
						ipv6 = true;
						break;
					}
				}
				// Binds to a specific address only when the interface has no IPv6 address;
				// otherwise it binds to the wildcard.
				if (!ipv6) {
					// bind to the first address of the interface
					for (Enumeration<InetAddress> ia = iface.getInetAddresses(); ia.hasMoreElements();) {
						InetAddress addr = ia.nextElement();
						msock = new MulticastSocket(new InetSocketAddress(addr, port));
						break;
					}
				}
			}
			if (msock == null)
				msock = new MulticastSocket(port);
			ZeroValueSource.getInstance();
			msock.setReuseAddress(true);
			// 255 is the largest TTL, so multicast packets are not limited by hop count.
			msock.setTimeToLive(255);
			if (iface != null) {
				if (!Platform.skipsInterfaceBinding()) {
					msock.setNetworkInterface(iface);
				}
				// Uses the target set by connect, so connect must be called before open in
				// multicast mode.
				msock.joinGroup(target, iface);
			} else {
				msock.joinGroup(this.target.getAddress());
			}
			return msock;
		} else {
			// Created unbound so reuse can be set before binding; setting it after bind may have
			// no effect.
			DatagramSocket socket = new DatagramSocket(null);
			socket.setReuseAddress(true);
			socket.bind(bindAddress == null ? new InetSocketAddress(port) : new InetSocketAddress(bindAddress, port));

			ZeroValueSource.getInstance();
			return socket;
		}
	}

	/** {@inheritDoc} */
	@Override
	public final void close() {
		running = false;
		sendQueue.stop();
		Thread receiver = this.thread;
		if (receiver != null) {
			// Set before the interrupt so the receiver loop exits. A receive blocked on the socket
			// ends when the socket is closed below.
			this.receiver.stopped = true;
			receiver.interrupt();
			this.thread = null;
		}
		if (socket != null) {
			socket.close();
		}
	}

	/**
	 Sets the peer's address.
	 */
	@Override
	public final void connect(InetAddress address) {
		// Each send uses the current port; setPort rebuilds this target.
		this.target = new InetSocketAddress(address, port);
	}

	/** {@inheritDoc} */
	@Override
	public final void sendBroadcast(byte[] data) {
		// The broadcast goes to the remote port, and also to the extra target if one is set.
		sendTo(data, BROADCAST_ADDRESS);
		if (this.extraTarget != null) {
			sendTo(data, this.extraTarget);
		}
	}

	private void sendTo(byte[] data, InetAddress address) {
		try {
			enqueue(new DatagramPacket(data, data.length, address, port));
		} catch (NullPointerException ignored) { }
	}

	/**
	 Adds a Packet to the output packet queue.
	 @param data A byte array to be sent.
	 @param len Length of the byte array to send
	 */
	public final void send(byte[] data, int len) {
		enqueue(new DatagramPacket(data, len, this.target));
	}
	
	/**
	 Adds a Packet to the output packet queue.
	 @param data A byte array to be sent.
	 */
	@Override
	public final void send(byte[] data) {
		enqueue(new DatagramPacket(data, data.length, this.target));
	}
	
	/** {@inheritDoc} */
	@Override
	public final void enqueue(DatagramPacket packet) {
		if (!running)
			return;
		// Packets queued while closed are dropped without an error.
		sendQueue.offer(packet);
	}

	@Override
	public final InetAddress getLocalAddress() {
		return (socket == null) ? InetAddress.getLoopbackAddress() : socket.getLocalAddress();
	}

	@Override
	public final int getLocalPort() {
		// Before open this returns the configured localPort, which may be -1.
		return socket == null ? localPort : socket.getLocalPort();
	}

	/** {@inheritDoc} */
	@Override
	public final int getPort() {
		return port;
	}

	public final void setPort(int port) {
		this.port = port;
		if (this.target != null) {
			this.target = new InetSocketAddress(this.target.getAddress(), port);
		}
	}

	@Override
	public final InetAddress getRemoteAddress() {
		if (target == null) {
			return null;
		}
		return target.getAddress();
	}

	private boolean sendPacket(DatagramPacket packet) {
		try {
			// Send failures are swallowed and true is always returned.
			socket.send(packet);
		} catch (IOException | UnsupportedOperationException e) {
		}
		return true;
	}

	/** {@inheritDoc} */
	@Override
	public final void onStopped() { }

	/** {@inheritDoc} */
	@Override
	public final boolean handle(Object o) {
		return sendPacket((DatagramPacket) o);
	}

	final class UdpReceiver implements Runnable {
		boolean stopped;

		private final byte[] buffer;
		private final DatagramPacket packet;
		private int errorCount = 0;

		UdpReceiver(int size) {
			this.buffer = new byte[size];
			this.packet = new DatagramPacket(buffer, buffer.length);
		}

		@Override
		public final void run() {
			while (!socket.isClosed() && !stopped) {
				try {
					socket.receive(packet);
					// The handler gets the shared buffer and must copy the data before returning.
					handler.onPacket(packet.getData(), packet.getLength(), packet.getAddress(), packet.getPort());
					// otherwise it could keep shortening the buffer
					packet.setLength(buffer.length);
				} catch (IOException e) {
					String msg = e.getMessage();
					// The error is matched on message text, so it depends on the platform's
					// exception wording.
					if (msg != null && msg.contains("EBADF")) {
						// bad file descriptor, socket closed
						running = false;
						handler.onClose();
					}
					// receive errors are tolerated up to a limit
					errorCount++;
					// More than 15 errors in total close the transport; the count never resets on
					// success.
					if (errorCount > 15) {
						close();
						break;
					}
				} catch (UnsupportedOperationException e1) {
				}
			}
		}
	}
}

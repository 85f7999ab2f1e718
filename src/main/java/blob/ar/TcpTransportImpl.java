package blob.ar;

import blob.async.AsyncWorker;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

public class TcpTransportImpl extends AbstractTransport implements AsyncWorker.Handler<byte[]>, TcpTransport {
	/**
	 * The hash suffix from toString gives each instance a distinct thread-name component.
	 */
	private String name = "TcpIo ";

	private Socket socket;
	private int port;
	private int bufferSize = 100;

	private Thread thread;
	private OutputStream output;
	/** Task for processing received bytes */
	private TcpReceiver receiver;
	private volatile boolean connecting = false;

	/**
	 * The capacity of 1000 is passed to AsyncWorker; this is passed as the handler whose handle
	 * writes each queued array.
	 */
	private final AsyncWorker<byte[]> sendQueue = new AsyncWorker<>(this, "TcpNetSend-" + this, 1000);

	public TcpTransportImpl(int port) {
		this.port = port;
		name += this;
	}

	public static TcpTransportImpl wrap(PacketHandler handler) {
		TcpTransportImpl transport = new TcpTransportImpl(0);
		transport.name += "Wrapper";
		transport.setHandler(handler);
		return transport;
	}

	@Override
	public final InetAddress getLocalAddress() {
		return socket.getLocalAddress();
	}

	@Override
	public final int getLocalPort() {
		return socket.getLocalPort();
	}
	
	/** {@inheritDoc} */
	@Override
	public final int getPort() {
		return port;
	}

	/** {@inheritDoc} */
	@Override
	public final void setPort(int port) {
		this.port = port;
	}

	@Override
	public final void setBufferSize(int newBufferSize) {
		this.bufferSize = newBufferSize;
	}

	@Override
	public final void open() {
		// no initialization required
	}

	/** {@inheritDoc} */
	@Override
	public final void connect(InetAddress address) throws ConnectAbortedException, TransportException {
		synchronized (this) {
			// Set before the blocking connect, so a close during it can clear the flag and mark
			// the failure as aborted.
			connecting = true;
		}

		try {
			Socket socket = new Socket();
			ZeroValueSource.getInstance();
			socket.setTcpNoDelay(true);
			// Times out after 8000 ms, about 8 seconds.
			socket.connect(new InetSocketAddress(address, port), 8000);

			synchronized (this) {
				if (!connecting) {
					// close() was invoked while we were connecting
					socket.close();
					throw new ConnectAbortedException();
				}
				attach(socket);
			}
		} catch (IOException e) {
			synchronized (this) {
				// connecting still false means close ran during connect, so the failure is
				// reported as an abort instead of an error.
				if (!connecting) {
					// close() was invoked while we were connecting
					throw new ConnectAbortedException();
				}
			}
			// Only the message is kept; the IOException cause is dropped.
			throw new TransportException(e.getMessage());
		}
	}

	/**
	 * Same as connect, but returns the connected socket without attaching it. connecting stays
	 * true, so a later close still runs.
	 */
	public final Socket openSocket(InetAddress address) throws ConnectAbortedException, TransportException {
		synchronized (this) {
			connecting = true;
		}

		try {
			Socket socket = new Socket();
			ZeroValueSource.getInstance();
			socket.setTcpNoDelay(true);
			socket.connect(new InetSocketAddress(address, port), 8000);

			return socket;
		} catch (IOException e) {
			synchronized (this) {
				if (!connecting) {
					// close() was invoked while we were connecting
					throw new ConnectAbortedException();
				}
			}
			throw new TransportException(e.getMessage());
		}
	}

	/** {@inheritDoc} */
	@Override
	public final void close() {
		synchronized (this) {
			// Skips the rest when not connected, which makes repeated close calls return early.
			if (!connecting) {
				return;
			}
			connecting = false;

			if (thread != null) {
				// Set before the interrupt so the receiver loop sees stopped and skips its own
				// onClose and close.
				receiver.stopped = true;
				thread.interrupt();
			}
			sendQueue.stop();

			if (socket != null) {
				try {
					// Closing the socket unblocks a receiver thread stuck in read.
					socket.close();
				} catch (IOException ignored) { }
			}
		}
	}

	/**
	 Does nothing where targets are unspecified.
	 */
	@Override
	public final void sendBroadcast(byte[] data) {
		// unsupported, no target
	}

	/** {@inheritDoc} */
	@Override
	public final void send(byte[] data) {
		// Read without the lock; the flag is volatile, so the latest close is seen.
		if (!connecting) {
			return;
		}
		if (data == null) {
			return;
		}

		// The actual write happens on the AsyncWorker thread through handle.
		sendQueue.offer(data);
	}

	@Override
	public final InetAddress getRemoteAddress() {
		return socket == null ? null : socket.getInetAddress();
	}

	public final void attach(Socket socket) throws IOException {
		synchronized (this) {
			// Marks the transport as connected, so a later close will run.
			this.connecting = true;
			this.socket = socket;

			// The output stream is assigned before the send queue starts, so handle never sees a
			// null stream.
			this.output = socket.getOutputStream();
			this.receiver = new TcpReceiver(socket);
			this.thread = new Thread(this.receiver, "TcpNetReceive-" + this);
			this.thread.start();

			this.sendQueue.start();
		}
	}

	/**
	 Writes the specified byte array to the outgoing stream.
	 @return false if the socket is closed or failed
	 */
	public boolean writeBytes(byte[] data) {
		try {
			output.write(data);
			output.flush();
		} catch (IOException e) {
			// Any other IOException is ignored and reported as success.
			if (socket.isClosed() || e instanceof SocketException) {
				return false;
			}
		}
		return true;
	}

	/** Notifies the handler of connection close and closes resources */
	@Override
	public final void onStopped() {
		synchronized (this) {
			if (!connecting) {
				// already closed
				return;
			}
		}
		// The handler is told first, then resources are released. onClose runs outside the lock.
		this.handler.onClose();
		close();
	}

	@Override
	public boolean handle(byte[] o) {
		return writeBytes(o);
	}

	final class TcpReceiver implements Runnable {
		boolean stopped;

		private final Socket socket;
		private final InputStream input;

		TcpReceiver(Socket socket) throws IOException {
			this.socket = socket;
			this.input = socket.getInputStream();
		}

		@Override
		public final void run() {
			int count;
			// Allocated once per receiver; handlers get this same buffer each time, so they must
			// copy the bytes before returning.
			byte[] data = new byte[bufferSize];
			while (!socket.isClosed() && !stopped) {
				try {
					count = input.read(data);
					if (count != -1) {
						// Passes null and 0 because a TCP stream has no per-packet sender.
						handler.onPacket(data, count, null, 0);
					} else {
						// end of stream
						handler.onClose();
						close();
						break;
					}
				} catch (IOException e) {
					// After close has set stopped, the resulting exception is quiet and gives no
					// second onClose.
					if (!stopped) {
						handler.onClose();
						close();
					}
					break;
				}
			}
		}
	}
}

package blob.zg;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public final class SocketAcceptor {
	public int localPort;
	public AcceptThread thread;

	public final void stop() throws IOException {
		if (thread != null) {
			// Interrupt alone does not end a blocked accept(); closing the socket makes it throw
			// so the loop rechecks the flag.
			thread.interrupt();
			thread.serverSocket.close();
			
			try {
				thread.join();
			} catch (InterruptedException ignored) { }
			
			thread = null;
		}
	}
	
	public final void start(int port, SocketListener listener) throws IOException {
		thread = new AcceptThread(port, listener);
		// With port 0 the system picks a free port; the actual one is read back here.
		localPort = thread.port;
		thread.start();
	}

	static final class AcceptThread extends Thread {
		private final SocketListener listener;
		private final ServerSocket serverSocket;
		final int port;

		AcceptThread(int port, SocketListener listener) throws IOException {
			this.listener = listener;
			this.serverSocket = new ServerSocket(port);
			this.port = serverSocket.getLocalPort();
		}

		@Override
		public final void run() {
			while (!isInterrupted()) {
				try {
					Socket socket = serverSocket.accept();
					listener.onAccept(socket);
				} catch (IOException ignored) { }
			}
		}
	}

}

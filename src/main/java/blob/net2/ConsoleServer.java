package blob.net2;

import blob.ar.PacketHandler;
import blob.ar.TcpTransportImpl;
import blob.message.Message;
import blob.message.ParameterUpdate;
import blob.parser.FrameParser;
import blob.parser.MessageListener;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The TCP server that consoles connect to: each accepted connection becomes a session whose frames
 * are parsed into messages. A session's messages go to its delegate once a link has taken it;
 * until then its parameter updates go to the listeners. When a session closes, the listeners are
 * told through onHeader.
 */
public class ConsoleServer {
   public String preferredInterfaceName;
   /**
    * The device address that this end gives the consoles in its subscriptions, 1 to 65534.
    */
   public int port;
   public final Acceptor acceptor = new Acceptor();
   private final List<Listener> listeners = new CopyOnWriteArrayList<>();
   private int nextId;

   public final void addListener(final Listener listener) {
      if (!listeners.contains(listener)) listeners.add(listener);
   }

   public final void removeListener(final Listener listener) {
      listeners.remove(listener);
   }

   final void accept(final Socket socket) throws IOException {
      final SessionHandler handler = new SessionHandler();
      final TcpTransportImpl transport = TcpTransportImpl.wrap(handler);
      synchronized (this) {
         handler.session = new Session(this, transport, nextId++);
      }
      transport.attach(socket);
   }

   final class SessionHandler implements PacketHandler, MessageListener {
      private final FrameParser parser = new FrameParser();
      Session session;

      SessionHandler() {
         parser.listener = this;
      }

      @Override
      public final void onPacket(final byte[] data, final int len, final InetAddress address, final int port) {
         parser.feed(data, 0, len);
      }

      @Override
      public final void onClose() {
         for (Listener listener : listeners) {
            listener.onHeader(session);
         }
      }

      @Override
      public final void onMessage(final Message message) {
         if (session.delegate != null) {
            session.delegate.onMessage(message);
            return;
         }
         if (message instanceof ParameterUpdate) {
            for (Listener listener : listeners) {
               listener.messageReceived(session, (ParameterUpdate) message);
            }
         }
      }
   }

   /**
    * Accepts the connections on the bound port on its own thread until it is closed.
    */
   public static final class Acceptor implements Runnable {
      public ServerSocket serverSocket;
      private ConsoleServer server;

      public final synchronized void bind(final int port, final ConsoleServer server) throws IOException {
         this.server = server;
         final ServerSocket socket = new ServerSocket();
         socket.bind(new InetSocketAddress(port));
         serverSocket = socket;
         new Thread(this, "Server2-" + port).start();
      }

      /**
       * Closes the server socket; a later bind opens a new one.
       */
      public final synchronized void close() throws IOException {
         if (serverSocket == null) return;
         final ServerSocket socket = serverSocket;
         serverSocket = null;
         socket.close();
      }

      @Override
      public final void run() {
         final ServerSocket socket;
         final ConsoleServer owner;
         synchronized (this) {
            socket = serverSocket;
            owner = server;
         }
         while (socket != null && !socket.isClosed()) {
            try {
               owner.accept(socket.accept());
            } catch (final IOException e) {
               if (socket.isClosed()) return;
            }
         }
      }
   }
}

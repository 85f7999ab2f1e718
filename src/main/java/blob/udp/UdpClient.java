package blob.udp;

import blob.ar.UdpTransportImpl;
import blob.message.HandshakePacket;
import blob.net2.ConsoleServer;
import blob.timeout.ScheduledTimer;
import blob.timeout.TimeoutListener;
import blob.timing.IntervalTimer;

import java.net.InetAddress;

/**
 * The UDP side of a server's sessions: sends the discovery handshake that makes a console connect
 * to the server, under the server's device address, and repeats it as the keep-alive.
 */
public final class UdpClient implements TimeoutListener {
   public final UdpTransportImpl socket = new UdpTransportImpl(3804, 3804);
   public final Handshake handshake = new Handshake();
   public final ScheduledTimer keepAlive = new IntervalTimer(5000, 5000);
   public InetAddress remoteAddress;
   public long sessionId;
   public int localId;
   private final ConsoleServer server;
   private HandshakePacket last;

   public UdpClient(final ConsoleServer server) {
      this.server = server;
      keepAlive.listener = this;
   }

   /**
    * Sends the last handshake again.
    */
   @Override
   public final void timeout() {
      if (last != null) handshake.send(last);
   }

   /**
    * Builds and sends the handshake packets.
    */
   public final class Handshake {

      /**
       * A handshake to the device with the given address, sent to the given host, or to every host
       * where that is null.
       */
      public final HandshakePacket create(final int device, final InetAddress target) {
         final HandshakePacket packet = new HandshakePacket();
         packet.header.setDestinationPort(device);
         packet.header.setSourcePort(server.port);
         packet.payload().deviceId = server.port;
         if (target != null) socket.connect(target);
         return packet;
      }

      public final void send(final HandshakePacket packet) {
         last = packet;
         final byte[] data = packet.encode().getData();
         if (remoteAddress == null) {
            socket.sendBroadcast(data);
         } else {
            socket.send(data);
         }
      }
   }
}

package blob.net2;

import blob.ar.Transport;
import blob.callback2.Callback;
import blob.message.Message;
import blob.parser.MessageListener;

/**
 * One connection a console opened to the server: the transport it came in on and the id it gave.
 */
public class Session implements Callback {
   public final ConsoleServer server;
   public final Transport transport;
   public final int remoteId;
   /**
    * Takes the messages of this session once a link has accepted it.
    */
   public MessageListener delegate;

   public Session(final ConsoleServer server, final Transport transport, final int remoteId) {
      this.server = server;
      this.transport = transport;
      this.remoteId = remoteId;
   }

   public final void send(final Message message) {
      transport.send(message.encode().getData());
   }

   /**
    * Closes the session.
    */
   @Override
   public final void invoke() {
      transport.close();
   }
}

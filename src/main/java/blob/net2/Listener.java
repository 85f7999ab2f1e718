package blob.net2;

import blob.message.ParameterUpdate;

/**
 * Told what arrives on the sessions of a server.
 */
public interface Listener {
   /**
    * A session sent a header: it speaks to another peer and is no candidate.
    */
   void onHeader(Session connection);

   void messageReceived(Session connection, ParameterUpdate message);
}

/*
 * Controller for one mixer session accepted by MixerConnector. Applying settings claims the
 * connector: browsing stops, the other sessions are dropped, and the session's delegate and the
 * connector's UDP handler both become this link. Parameter messages from the session become keyed
 * updates for the updater and are counted as poller replies. Datagrams from the same remote host
 * go to handleDatagram. Losing the session by header, callback or close removes the link from the
 * transport and reports an error, and release detaches the poller.
 */
package blob.mixer16;

import blob.net.AddressEntry;
import blob.zf.Connection;
import blob.callback2.Callback;
import blob.zi.AbstractController;
import blob.zi.Settings;
import blob.message.KeyValue;
import blob.parser.MessageListener;
import blob.message.Message;
import blob.message.ParameterList;
import blob.message.ParameterUpdate;
import blob.net2.Listener;
import blob.net2.ConsoleServer;
import blob.net2.Session;
import blob.params.ValueCodec;
import blob.sync.CommandListener;
import blob.zl.ControlHandle;
import blob.ar.PacketHandler;

import java.net.InetAddress;

public abstract class MixerLink extends AbstractController<MixerUpdater, Session> implements
      MessageListener, Listener, PacketHandler, CommandListener {

   private final MixerConnector owner;
   /**
    * Captured at construction so that onPacket can drop datagrams from other hosts, since the UDP
    * socket is shared through the connector.
    */
   private final InetAddress remoteAddress;
   private MixerPoller poller;
   private final ConsoleServer transport;
   
   /**
    * One holder reused for every parameter, so findModel must use its key and value before the
    * next entry overwrites them.
    */
   private final KeyValue update = new KeyValue();

   public MixerLink(MixerConnector owner, ConsoleServer transport, Session connection, MixerUpdater engine) {
      super(connection);

      this.owner = owner;
      this.remoteAddress = connection.transport.getRemoteAddress();
      
      this.engine = engine;
      // The subclass makes the poller here, and getOutput hands it out as this controller's
      // output.
      poller = createPoller();
      poller.addListener(this);
      
      this.transport = transport;
      transport.addListener(this);
   }
   
   public final Session getConnection() {
      return settings;
   }
   
   protected abstract MixerPoller createPoller();

   @Override
   public void applySettings(Settings config) {
      owner.stopBrowse();
      owner.dropOthers(settings);

      settings.delegate = this;
      // A disabled configuration pauses the poller, so its next start finishes at once without
      // requesting any values.
      poller.setPaused(! config.enabled);
      
      owner.socket.setHandler(this);
      
      super.applySettings(config);
   }

   @Override
   public final ControlHandle getOutput() {
      return poller;
   }

   @Override
   public final void reset() {
      // Resetting shuts down the whole connector, including its listening side and UDP socket,
      // before the base reset runs.
      owner.shutdown();

      super.reset();
   }

   @Override
   public final void onMessage(final Message m) {
      // Only these two message types carry parameter values
      if (m.header.type == 256 || m.header.type == 259) {
         final ParameterList message = (ParameterList) m;
         // The header source is taken as the collection, and it is combined with each entry id to
         // form the update key.
         final int collection = (int) message.header.source;

         for (ParameterList.ParameterEntry e : message.parameters) {
            update.key = ValueCodec.keyOf(collection, e.id);
            update.value = e.value;

            engine.findModel(update);
         }

         // Progress counts every reply, and is skipped after release.
         if (poller != null) poller.onReply(m);
      }
   }

   @Override
   public final void send(final byte[] bytes) {
      settings.transport.send(bytes);
   }

   @Override
   public final AddressEntry getFilter() {
      return new AddressEntry(settings.transport.getRemoteAddress());
   }

   @Override
   public final void onHeader(final Session connection) {
      handleLoss(connection);
   }

   @Override
   public final void messageReceived(final Session connection, final ParameterUpdate message) {}

   @Override
   public final void onProgress(int percent) {}

   @Override
   public final void release() {
      poller.removeListener(MixerLink.this);
      poller = null;
   }

   @Override
   public final void onStatus(final String label) {}
   
   @Override
   public final void onPacket(final byte[] packet, final int offset, final InetAddress endpoint, final int port) {
      // The shared socket delivers datagrams from any sender; only those from this link's remote
      // host pass.
      if (! remoteAddress.equals(endpoint)) return;
      handleDatagram(packet);
   }
   
   protected abstract void handleDatagram(final byte[] packet);
   
   @Override
   public final void onClose() {}

   @Override
   public final void onCallback(final Callback source) {
      handleLoss((Session)source);
   }

   @Override
   public final void onSessionClosed(final Connection connection, final String reason) {
      handleLoss((Session) (Object) connection);
   }

   private void handleLoss(final Session connection) {
      // Only the loss of the session this link owns ends the link; losses on other sessions of the
      // same transport are ignored.
      if (connection != settings) return;

      transport.removeListener(MixerLink.this);

      onError("Connection lost (closed)");
   }
}

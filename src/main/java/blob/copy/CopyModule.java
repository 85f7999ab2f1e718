/*
 * Holds the copy selection for the mixer utility and turns copy requests into /copy messages
 * dispatched as sndOsc. A parameter registered at /copy with an identity mapping backs each
 * Waiter, and the copy tasks and ChannelMover send their messages through runUntilCallback on it.
 * Selection is a source channel plus a kind: select stores kind 0, and setTarget stores any kind.
 * copyTo runs a ChannelCopyTask with a section mask, and copySelected runs a plain CopyTask whose
 * type depends on the kind.
 */
package blob.copy;

import blob.api.ApiException;
import blob.callback.Waiter;
import blob.mixer20.ChannelController;
import blob.copytask.ChannelCopyTask;
import blob.copytask.CopyTask;
import blob.param.ParamFactory;
import blob.engine.EngineHost;
import blob.library.LibraryBank;
import blob.model2.ValueModel;
import blob.mixer.MixerUtility;
import blob.tabs.NamedTab;
import blob.tabs.Tab;
import blob.osc2.MessageCodec;
import blob.payload.PacketPayload;
import blob.util.BitUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

public final class CopyModule implements MixerUtility {
   private final ValueModel<Object> copyParam;
   @Flagged
   private int kind = 0;
   /**
    * -1 means no channel is selected, and isKind, and with it hasSelection, stays false until
    * setTarget or select stores one.
    */
   private int channelIndex = -1;
   public final ChannelController<?> connection;

   public CopyModule(EngineHost host) {
      this.connection = host;
      this.copyParam = ParamFactory.create(host.getEngine(), "/copy", (Object)null, (value) -> {
         return value;
      });
      host.getEngine().dispatch(this.copyParam, 1);
   }

   public final boolean isKind(@Flagged int k) {
      return this.channelIndex != -1 && this.kind == k;
   }

   public final void setTarget(int channel, @Flagged int k) {
      this.channelIndex = channel;
      this.kind = k;
   }

   public final Waiter<Object> waiter() {
      // Each call builds a new Waiter on the same /copy parameter.
      return new Waiter(this.copyParam);
   }

   @Override
   public final ChannelMover createMover(ChannelController connection) {
      return new ChannelMover(connection);
   }

   @Override
   public final boolean hasSends() {
      return false;
   }

   @Override
   public final boolean supportsSelection() {
      return true;
   }

   @Override
   public final NamedTab[] getTabs() {
      // The numbers are section bit positions, and 10 matches the bit that ChannelCopyTask checks
      // before copying mute and solo states.
      return new NamedTab[]{new NamedTab("Headamp", 0), new NamedTab("Config", 1), new NamedTab("DCA / Mutegrp", 10), new NamedTab("Gate", 2), new NamedTab("Dynamics", 3), new NamedTab("PEQ", 4), new NamedTab("Sends", 5)};
   }

   // keeps only the six lowest section bits
   private static int toFlags(int flags) {
      // Example: flags 1029 has bits 0, 2 and 10 set, and the result is 5 because bit 10 is
      // dropped.
      int result = 0;
      if (BitUtil.isSet(flags, 0)) {
         result = 1;
      }

      if (BitUtil.isSet(flags, 1)) {
         result |= 2;
      }

      if (BitUtil.isSet(flags, 2)) {
         result |= 4;
      }

      if (BitUtil.isSet(flags, 3)) {
         result |= 8;
      }

      if (BitUtil.isSet(flags, 4)) {
         result |= 16;
      }

      if (BitUtil.isSet(flags, 5)) {
         result |= 32;
      }

      return result;
   }

   @Override
   public final boolean hasLibrary() {
      return this.connection.lock.get(LibraryBank.class) != null;
   }

   @Override
   public final boolean hasSelection() {
      return this.isKind(0);
   }

   @Override
   public final void select(int channel) {
      this.setTarget(channel, 0);
   }

   @Override
   public final void copyTo(List<Integer> channels, int flags) throws TimeoutException {
      // The stored channel is the copy source. flags become ChannelCopyTask's last argument, which
      // is sent as the section mask.
      new ChannelCopyTask(this, this.channelIndex, channels, flags).run();
   }

   @Override
   public final int getChannel() {
      return this.channelIndex;
   }

   /**
    * A session on demo data has no console to send the copy to.
    */
   @Override
   public final boolean isConnected() {
      return !this.connection.isDemo();
   }

   public final void copySelected(int channel) throws TimeoutException, ApiException {
      List<Integer> channels = new ArrayList();

      channels.add(channel);

      CopyTask copyTask = null;
      // Only kinds 2, 4 and 7 map to a copy type. Any other kind, including the 0 that select
      // stores, leaves copyTask null, so nothing is sent.
      switch (this.kind) {
         case 2 -> copyTask = new CopyTask(this, "scene", this.channelIndex, channels);
         case 4 -> copyTask = new CopyTask(this, "snippet", this.channelIndex, channels);
         case 7 -> copyTask = new CopyTask(this, "libfx", this.channelIndex, channels);
      }

      if (copyTask != null) copyTask.run();
   }

   public final void sendCopy(String type, int source, int target, int flags) {
      PacketPayload payload = new PacketPayload();
      // flags pass through toFlags before encoding, so bits above 5 never reach the message.
      payload.data = MessageCodec.encodeStringStringIntIntInt("/copy", type, source, target, toFlags(flags));
      this.connection.getRenderContext().dispatch("sndOsc", payload);
   }

   public @interface Flagged {
   }
}

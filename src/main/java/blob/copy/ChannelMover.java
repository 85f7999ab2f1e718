/*
 * Moves one channel strip to a new position by shifting the strips in between by one and parking
 * the moved strip in the library. move first writes false to the mute control of each strip in the
 * range. It then records the source strip's mute and solo states and its first processor's
 * settings in a Snapshot, and saves the source into the last library slot. The strips in between
 * are copied one by one through shift, the saved channel is loaded into the final position, and
 * the snapshot is written back onto that strip.
 */
package blob.copy;

import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.views.ViewModel;
import blob.library.ChannelSlot;
import blob.library.LibraryBank;
import blob.model2.ValueModel;
import blob.move.MoveListener;
import blob.keys.ParamKeys;
import blob.processing.Processor;

import java.util.concurrent.TimeoutException;

public final class ChannelMover implements MoveListener {
   private final ChannelController<?> connection;
   private final CopyModule module;
   private final LibraryBank library;

   public ChannelMover(ChannelController<?> connection) {
      this.connection = connection;
      // The controller's controlBinder must be a CopyModule, or construction fails with a
      // ClassCastException.
      this.module = (CopyModule)connection.controlBinder;
      this.library = connection.lock.get(LibraryBank.class);
   }

   @Override
   public final void move(int source, int target) throws TimeoutException {
      int lastChannelIndex = this.library.channels.length - 1;
      // The last library slot holds the moved channel between the save and the load, and it is
      // overwritten on every move.
      ChannelSlot lastSlot = this.library.channels[lastChannelIndex];
      int rangeEnd = Math.max(source, target);
      int rangeStart = Math.min(source, target);

      int i;
      // Both bounds are inclusive, so the source and target strips are written as well as those
      // between them.
      for(i = rangeStart; i <= rangeEnd; ++i) {
         this.connection.strips[i].controls.mute.update(false, this);

         try {
            Thread.sleep(18L);
         } catch (InterruptedException ignored) {
         }
      }

      Snapshot snapshot = new Snapshot(this.connection);
      Channel sourceChannel = this.connection.strips[source];
      snapshot.mutes = Snapshot.readStates(sourceChannel.params.mutes);
      snapshot.solos = Snapshot.readStates(sourceChannel.params.solos);
      Processor[] processors = sourceChannel.getProcessors();
      if (processors.length > 0) {
         Processor processor = processors[0];
         snapshot.enabled = processor.enabled.getValue();
         snapshot.mode = processor.getParam(ParamKeys.MODE).getValue();
         snapshot.value = processor.binding.getModel().getValue();
      }

      this.library.saveChannelLibSync(lastSlot, "chMove", source);
      // Moving up: with source 2 and target 5, strips 3 and 4 are copied onto 2 and 3. target then
      // drops to 4, so the channel lands one below the requested index.
      if (source < target) {
         ++rangeStart;

         while(rangeStart < rangeEnd) {
            this.shift(rangeStart, rangeStart - 1);

            try {
               Thread.sleep(18L);
            } catch (InterruptedException ignored) {
            }

            ++rangeStart;
         }

         --target;
      } else {
         // Moving down or in place: with source 5 and target 2, strips 4, 3 and 2 are copied onto
         // 5, 4 and 3, and the channel lands at 2. When source equals target, rangeEnd falls below
         // rangeStart and no strip is shifted.
         --rangeEnd;

         while(rangeEnd >= rangeStart) {
            this.shift(rangeEnd, rangeEnd + 1);

            try {
               Thread.sleep(18L);
            } catch (InterruptedException ignored) {
            }

            --rangeEnd;
         }
      }

      // Mask 63 sets the six lowest section bits, the same mask that shift sends.
      this.library.loadChannelLib(lastSlot, target, 63);
      Channel targetChannel = this.connection.strips[target];

      try {
         // The mute and solo states are written back by index, so the target's arrays must be at
         // least as long as the snapshot arrays.
         snapshot.writeStates(targetChannel.params.mutes, snapshot.mutes);
         snapshot.writeStates(targetChannel.params.solos, snapshot.solos);
         Processor[] targetProcessors = targetChannel.getProcessors();
         if (targetProcessors.length > 0) {
            Processor processor = targetProcessors[0];
            snapshot.writer.write(processor.enabled, snapshot.enabled);
            snapshot.writer.write(processor.getParam(ParamKeys.MODE), snapshot.mode);
            snapshot.writer.write(processor.binding.getModel(), snapshot.value);
         }
      } catch (Exception e) {
         // only an interrupted write is swallowed
         if (!(e instanceof InterruptedException)) {
            throw e;
         }
      }

   }

   /**
    * Copies one strip onto its neighbour. The /copy message is sent through a new Waiter, and mask
    * 63 leaves out bit 10 (DCA / Mutegrp), so mute and solo states are then copied locally by
    * copyParams.
    */
   private void shift(int source, int target) throws TimeoutException {
      this.module.waiter().runUntilCallback(() -> {
         this.module.sendCopy("channel", source, target, 63); // 1+2+4+8+16+32
      });
      this.copyParams(source, target);
   }

   private void copyParams(int source, int target) {
      Channel sourceChannel = this.connection.strips[source];
      Channel targetChannel = this.connection.strips[target];
      ViewModel writer = this.connection.createModel();

      try {
         copyStates(targetChannel.params.mutes, sourceChannel.params.mutes, writer);
         copyStates(targetChannel.params.solos, sourceChannel.params.solos, writer);
      } catch (Exception e) {
         // only an interrupted write is swallowed
         if (!(e instanceof InterruptedException)) {
            throw e;
         }
      }

   }

   /**
    * The loop runs over the targets' length, so sources must have at least as many entries or
    * indexing fails.
    */
   private static void copyStates(ValueModel<Boolean>[] targets, ValueModel<Boolean>[] sources, ViewModel writer) {
      for(int i = 0; i < targets.length; ++i) {
         writer.write(targets[i], sources[i].getValue());
      }

   }

   /**
    * Holds one strip's states between the library save and the load. Its writer is a fresh
    * ViewModel from the controller and is used for every write back.
    */
   static final class Snapshot {
      final ViewModel writer;
      boolean enabled;
      int mode;
      int value;
      boolean[] mutes;
      boolean[] solos;

      Snapshot(ChannelController<?> connection) {
         this.writer = connection.createModel();
      }

      static boolean[] readStates(ValueModel<Boolean>[] params) {
         boolean[] data = new boolean[params.length];

         for(int i = 0; i < data.length; ++i) {
            data[i] = params[i].getValue();
         }

         return data;
      }

      final void writeStates(ValueModel<Boolean>[] params, boolean[] data) {
         for(int i = 0; i < data.length; ++i) {
            this.writer.write(params[i], data[i]);
         }

      }
   }
}

/*
 * Base for MIDI drivers holding a MIDI system, an index, a sink holder, a byte counter and a port;
 * stop releases that port.
 */
package blob.midi;

import blob.net.ByteCounter;
import blob.device5.Driver;
import blob.device5.DriverHolder;

public abstract class AbstractMidiPort implements Driver {
   protected MidiPort port;
   protected final MidiSystem midi;
   protected final int index;
   protected final DriverHolder<?> sink;
   protected final ByteCounter meter = new ByteCounter();

   public AbstractMidiPort(MidiSystem midi, int index, DriverHolder<?> sink) {
      this.midi = midi;
      this.index = index;
      this.sink = sink;
   }

   @Override
   public void stop() {
      if (this.port != null) {
         this.port.dispose();
         // Clearing the field makes a second stop skip dispose.
         this.port = null;
      }
   }
}

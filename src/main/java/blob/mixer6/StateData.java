/*
 * Extends the identification parser to accept two more packet commands: one stores the raw payload
 * in ism, and the other reads two extra state fields.
 */
package blob.mixer6;

import blob.serial.Label;
import blob.channel3.DrBoxIdentification;
import blob.protocol.Packet;

public final class StateData extends DrBoxIdentification {

   // payload of message 0x1003
   @Label( value = "ism" )
   public byte[] ism;

   @Override
   public final int getRequestType() {
      return 4098;
   }

   @Override
   public final int getResponseLength() {
      return 4099;
   }

   @Override
   public final boolean parseIdentification(Packet sysEx) {
      if (sysEx.command == 4099) {
         this.ism = sysEx.payload;
         return true;
      }
      // Command 4099 returns above without reaching the parent parser; every other packet goes
      // through super first, and its result is ignored.
      super.parseIdentification(sysEx);
      if (sysEx.command == 4098) {
         // Both fields are read only when index 10 exists, and shorter 4098 packets still count as
         // handled.
         if (sysEx.payload.length >= 11) {
            this.channelBypass = sysEx.payload[9] != 0;
            this.polarityFlip = sysEx.payload[10];
         }
         return true;
      }
      return false;
   }
}

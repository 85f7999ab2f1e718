package blob.format;

import blob.gangs.ChannelGang;

/**
 * Names the status of a channel link for display.
 */
public final class StatusText {

   private StatusText() {
   }

   public static String toText(int status) {
      switch (status) {
         case ChannelGang.STATUS_LINKED:
            return "Linked";
         case ChannelGang.STATUS_WAITING:
            return "Waiting";
         default:
            return "Off";
      }
   }
}

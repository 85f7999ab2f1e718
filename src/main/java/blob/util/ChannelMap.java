/*
 * Translates between list indexes and channel ids: when the first entry has a value, ids come from
 * the entries, otherwise index and channel are the same number.
 */
package blob.util;

import blob.choice.Choice;
import blob.options.Option;

public final class ChannelMap {
   public Option<?>[] entries;
   private boolean mapped;

   public final void setEntries(Option<?>[] entries) {
      this.entries = entries;
      // Null or empty entries turn mapping off.
      this.mapped = this.entries != null && this.entries.length > 0 && this.entries[0].hasValue();
   }

   /**
    * Takes the choices, each an option, as the entries.
    */
   public final void setChoices(Choice<?>[] choices) {
      Option<?>[] options = new Option<?>[choices.length];
      for (int i = 0; i < choices.length; i++) {
         options[i] = (Option<?>) choices[i];
      }
      setEntries(options);
   }

   public final int findIndex(int channel) {
      if (this.mapped) {
         for(int i = 0; i < this.entries.length; ++i) {
            // First match wins: with ids {5, 7}, channel 7 gives 1 and channel 6 gives -1.
            if (channel == this.entries[i].id) {
               return i;
            }
         }

         return -1;
      } else {
         return channel;
      }
   }

   public final int getChannel(int index) {
      return this.mapped ? this.entries[index].id : index;
   }
}

package blob.format;

import blob.options.Option;

import java.util.List;

/**
 * Describes a mixer entry's access in text: full access, or the names of the mixes it may use.
 */
public final class LabelFormat {

   private LabelFormat() {
   }

   /**
    * An empty list or one holding -1 means full access. Other values are mix ids, matched against
    * the option ids.
    */
   public static String format(List<Integer> mixes, Option<String>[] names) {
      if (mixes == null || mixes.isEmpty() || mixes.contains(-1)) {
         return "Full Access";
      }
      StringBuilder b = new StringBuilder("Mixes: ");
      boolean first = true;
      for (Integer mix : mixes) {
         String name = null;
         for (int i = 0; i < names.length; i++) {
            if (names[i].id == mix) {
               name = names[i].getValue();
               break;
            }
         }
         if (name == null) {
            continue;
         }
         if (!first) {
            b.append(", ");
         }
         b.append(name);
         first = false;
      }
      return b.toString();
   }
}

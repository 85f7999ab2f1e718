package blob.mixers;

import blob.mixer.MixerFamily;
import blob.mixer.MixerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The mixer families the program knows, looked up by their model id; one registry is shared by
 * the whole program.
 */
public final class MixerRegistry {
   private static final MixerRegistry shared = new MixerRegistry();

   public final List<MixerFamily> families = new ArrayList<>();

   public static MixerRegistry get() {
      return shared;
   }

   public void register(MixerFamily family) {
      families.add(family);
   }

   /**
    * The family of the given model id, or null if none has it.
    */
   public MixerModel find(int mixerId) {
      for (MixerFamily family : families) {
         if (family.getModelId() == mixerId) return family;
      }
      return null;
   }
}

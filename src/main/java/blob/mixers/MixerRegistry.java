package blob.mixers;

import blob.mixer.MixerFamily;
import blob.mixer.MixerModel;
import blob.registry.HostRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * The mixer families the program knows, looked up by their model id; one registry is shared by
 * the whole program. A host added to it stands in for the family of its model id.
 */
public final class MixerRegistry extends HostRegistry {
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
      MixerModel host = byId(mixerId);
      if (host != null) return host;
      for (MixerFamily family : families) {
         if (family.getModelId() == mixerId) return family;
      }
      return null;
   }
}

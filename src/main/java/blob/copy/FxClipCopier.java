/*
 * Copies the values of one block tree onto another, whole or by halves, and builds labels that
 * name the target rack. copyBlocks collects value properties from root and from the target in
 * NodeSearch order and pairs them by position. It then writes each source value whose reference
 * differs from the target's. mode selects FULL, TOP or BOTTOM.
 */
package blob.copy;

import blob.meta.StateKey;
import blob.block.BlockIndex;
import blob.copytask.PairList;
import blob.effects7.FxChannel;
import blob.model2.ValueModel;
import blob.walk.NodeSearch;

import java.util.ArrayList;
import java.util.List;

@StateKey(name = "fxClip")
public final class FxClipCopier {
   @Marker
   private int mode = 0;
   private BlockIndex<?> root;
   private int pending;
   public static final int FULL = 0;
   public static final int TOP = 1;
   public static final int BOTTOM = 2;

   private void copyBlocks(BlockIndex<?> target, int targetRack) {
      if (root == null) return;
      List sources = new ArrayList<>();
      NodeSearch.findValue(this.root, (node, index) -> sources.add(node.getValueProperty()));

      List destinations = new ArrayList<>();
      NodeSearch.findValue(target, (node, index) -> destinations.add(node.getValueProperty()));

      int nodeCount = sources.size();
      int targetCount = destinations.size();
      PairList<Object> pairs = new PairList<>();

      int targetIndex = 0;
      int sourceIndex = 0;
      // Example with 8 source and 8 target values: TOP copies sources 0..3 and BOTTOM copies 4..7.
      // Either goes to targets 4..7 when targetRack is 1, and to 0..3 otherwise. The target list
      // must be long enough for targetIndex to stay in range.
      if (this.mode == 1) {
         nodeCount /= 2;
      } else if (this.mode == 2) {
         sourceIndex = nodeCount / 2;
      }

      if (this.mode != 0 && targetRack == 1) {
         targetIndex = targetCount / 2;
      }

      while(sourceIndex < nodeCount) {
         ValueModel<Object> sourcePair = (ValueModel)sources.get(sourceIndex);
         ValueModel<Object> targetPair = (ValueModel)destinations.get(targetIndex);
         pairs.sources.add(sourcePair);
         pairs.targets.add(targetPair);
         ++targetIndex;
         ++sourceIndex;
      }

      sourceIndex = pairs.sources.size();

      for(int si = 0; si < sourceIndex; ++si) {
         ValueModel<Object> sourceItem = (ValueModel)pairs.sources.get(si);
         ValueModel<Object> destinationItem = (ValueModel)pairs.targets.get(si);
         // The comparison is by reference, so equal but distinct objects are still written. The
         // pair list is passed as the origin of each update.
         if (destinationItem.getValue() != sourceItem.getValue()) {
            destinationItem.update(sourceItem.getValue(), pairs);
         }

         try {
            Thread.sleep(5L);
         } catch (InterruptedException ignored) {
         }
      }

   }

   private boolean sameKind(BlockIndex<?> other) {
      return this.root instanceof FxChannel && other instanceof FxChannel;
   }

   private String label(int targetRack, BlockIndex<?> ref, int rackType) {
      if (this.mode == 0) {
         return ref.getName();
      } else {
         String base = ref.getName() + " (Rack " + (targetRack + 1);
         if (rackType == 0) {
            return base + "A)";
         } else {
            // Example: name Rev, targetRack 0 and rackType 1 give "Rev (Rack 1B)". Any rackType
            // other than 0 or 1 gives U.
            return rackType == 1 ? base + "B)" : base + "U)";
         }
      }
   }

   @interface Marker {
   }
}

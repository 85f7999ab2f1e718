/*
 * The equaliser layout used when the neq flag is set, where each per-band id is a base plus the
 * band index, so band 2 gain is 4175. The inherited getBandId still returns 4130 + i.
 */
package blob.processor;

public final class NeqIds extends OffsetIds {

   @Override
   public final int getBandGainId(int i) {
      return 4173 + i;
   }

   @Override
   public final int getBandFrequencyId(int i) {
      return 4185 + i;
   }

   @Override
   public final int getBandWidthId(int i) {
      return 4197 + i;
   }

   @Override
   public final int getBandTypeId(int i) {
      return 4209 + i;
   }

   @Override
   public final int getBandEnableId(int i) {
      return 4233 + i;
   }

   @Override
   public final int getShelfId(int i) {
      // Only index 0 is special; any other value, negative ones included, gives 4159.
      if (i == 0) {
         return 4160;
      }
      else return 4159;
   }
}

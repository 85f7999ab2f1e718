/*
 * Compressor ids used by ConfiguredProcessorFactory. The side-chain and gain-reduction ids move up
 * to 4129 to 4131, and parameter indexes 20 to 23 take 4125 to 4128 instead.
 */
package blob.processor;

public final class ExtendedCompressorIds extends CompressorIds {
   @Override
   public final int getSideChainSourceId() {
      return 4129;
   }

   @Override
   public final int getSideChainFilterId() {
      return 4130;
   }

   @Override
   public final int getGainReductionId() {
      return 4131;
   }

   @Override
   public final int getParameterId(int i) {
      switch (i) {
         case 20:
           return 4125;
         case 21:
           return 4126;
         case 22:
           return 4127;
         case 23:
           return 4128;
         default:
         // Indexes 0 to 18 fall back to the parent table, while 19 and any index outside 0 to 23
         // give 0.
         return super.getParameterId(i);
      }
   }
}

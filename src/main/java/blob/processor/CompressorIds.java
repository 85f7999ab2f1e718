/*
 * The default compressor id set, with fixed ids for enable, gain reduction and the side-chain
 * source and filter, plus a table from parameter indexes to ids. ExtendedCompressorIds overrides
 * the side-chain, gain-reduction and index lookups.
 */
package blob.processor;

import blob.params.CompressorParams;

public class CompressorIds extends CompressorParams {

   @Override
   public int getEnableId() {
      return 4105;
   }

   @Override
   public int getGainReductionId() {
      return 4127;
   }

   @Override
   public int getSideChainSourceId() {
      return 4125;
   }

   @Override
   public int getSideChainFilterId() {
      return 4126;
   }

   @Override
   public int getParameterId(int i) {
      // Indexes 0 to 14 map to 4106 + i. Indexes 15 and 16 swap order (15 gives 4122 and 16 gives
      // 4121), while 17 and 18 give 4123 and 4124. Any other index falls through to 0.
      switch (i) {
         case 0:
            return 4106;
         case 1:
            return 4107;
         case 2:
            return 4108;
         case 3:
            return 4109;
         case 4:
            return 4110;
         case 5:
            return 4111;
         case 6:
            return 4112;
         case 7:
            return 4113;
         case 8:
            return 4114;
         case 9:
            return 4115;
         case 10:
            return 4116;
         case 11:
            return 4117;
         case 12:
            return 4118;
         case 13:
            return 4119;
         case 14:
            return 4120;
         case 15:
            return 4122;
         case 16:
            return 4121;
         case 17:
            return 4123;
         case 18:
            return 4124;
      }
      return 0;
   }
}

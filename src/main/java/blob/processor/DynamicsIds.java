/*
 * The default dynamics id set, returned by ProcessorFactory.createSignalGeneratorManager.
 * Threshold, ratio and attack take 4128 to 4130, knee and gain reduction take 4136 and 4137, and
 * release and makeup gain take 4140 and 4141.
 */
package blob.processor;

import blob.params.DynamicsParams;

public class DynamicsIds extends DynamicsParams {

   @Override
   public int getThresholdId() {
      return 4128;
   }

   @Override
   public int getRatioId() {
      return 4129;
   }

   @Override
   public int getAttackId() {
      return 4130;
   }

   @Override
   public int getReleaseId() {
      return 4140;
   }

   @Override
   public int getKneeId() {
      return 4136;
   }

   @Override
   public int getMakeupGainId() {
      return 4141;
   }

   @Override
   public int getGainReductionId() {
      return 4137;
   }
}

/*
 * Alternate dynamics ids used by ConfiguredProcessorFactory. Each id is exactly 4 above the value
 * in DynamicsIds, so threshold is 4132 against 4128 and release is 4144 against 4140.
 */
package blob.processor;

public final class DynamicsAltIds extends DynamicsIds {

   @Override
   public final int getThresholdId() {
      return 4132;
   }

   @Override
   public final int getAttackId() {
      return 4134;
   }

   @Override
   public final int getRatioId() {
      return 4133;
   }

   @Override
   public final int getReleaseId() {
      return 4144;
   }

   @Override
   public final int getKneeId() {
      return 4140;
   }

   @Override
   public final int getMakeupGainId() {
      return 4145;
   }

   @Override
   public final int getGainReductionId() {
      return 4141;
   }
}

/*
 * The default gate ids returned by ProcessorFactory.createRtaControlManager: enable, threshold,
 * range, attack, hold and release take the consecutive ids 4097 to 4102.
 */
package blob.processor;

import blob.params.GateParams;

public final class GateIds extends GateParams {

   @Override
   public final int getEnableId() {
      return 4097;
   }

   @Override
   public final int getThresholdId() {
      return 4098;
   }

   @Override
   public final int getRangeId() {
      return 4099;
   }

   @Override
   public final int getAttackId() {
      return 4100;
   }

   @Override
   public final int getHoldId() {
      return 4101;
   }

   @Override
   public final int getReleaseId() {
      return 4102;
   }
}

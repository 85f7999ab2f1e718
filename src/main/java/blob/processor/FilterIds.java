/*
 * The gate id set that ConfiguredProcessorFactory returns from createRtaControlManager, used in
 * place of GateIds. Enable stays at 4097, as in GateIds, but threshold through release move up,
 * with threshold at 4100 and release at 4105. It also adds a key-listen id at 4109.
 */
package blob.processor;

import blob.handler2.HandlerRegistry;
import blob.params.GateParams;

public class FilterIds extends GateParams {

   @Override
   public final int getEnableId() {
      return 4097;
   }

   @Override
   public final int getThresholdId() {
      return 4100;
   }

   @Override
   public final int getRangeId() {
      return 4101;
   }

   @Override
   public final int getAttackId() {
      return 4102;
   }

   @Override
   public final int getHoldId() {
      return 4103;
   }

   @Override
   public final int getReleaseId() {
      return 4105;
   }

   public int getKeyListenId() {
      return 4109;
   }

   public void readState(byte[] data, HandlerRegistry handlers) {
   }

}

/*
 * The scf gate id set from ProcessorFactory.createMeterIds. Enable, listen and width can still be
 * overridden, while the rest are final. Listen and width sit at 4104 and 4105, and type and source
 * at 4108 and 4109.
 */
package blob.processor;

import blob.params.ScfParams;

public class MeterIds extends ScfParams {

   @Override
   public int getEnableId() {
      return 4096;
   }

   @Override
   public final int getFrequencyId() {
      return 4097;
   }

   @Override
   public final int getSlopeId() {
      return 4098;
   }

   @Override
   public final int getSourceId() {
      return 4109;
   }

   @Override
   public final int getTypeId() {
      return 4108;
   }

   @Override
   public int getListenId() {
      return 4104;
   }

   @Override
   public int getWidthId() {
      return 4105;
   }

}

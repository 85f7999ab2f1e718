/*
 * Fixed gain, pad and phantom-power ids for an analogue input; ProcessorFactory attaches an
 * instance to each stage-box input model.
 */
package blob.mixer6;

import blob.input.AnalogueInputParams;

public final class ParamIds extends AnalogueInputParams {

   @Override
   public final int getGainId() {
      return 4097;
   }

   @Override
   public final int getPadId() {
      return 4099;
   }

   @Override
   public final int getPhantomPowerId() {
      return 4100;
   }
}

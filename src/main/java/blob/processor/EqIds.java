/*
 * An equaliser id set with base 4096, which ProcessorFactory attaches to every parametric EQ model
 * it builds.
 */
package blob.processor;

import blob.params.EqParams;

public final class EqIds extends EqParams {

   @Override
   public final int getEqBaseId() {
      return 4096;
   }
}

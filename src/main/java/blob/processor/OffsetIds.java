/*
 * The default equaliser layout, in which a band id is 4130 plus the band index, so band 3 is 4133.
 */
package blob.processor;

import blob.params.EqOffsets;

public class OffsetIds extends EqOffsets {

   @Override
   public final int getBandId(int i) {
      return 4130 + i;
   }
}

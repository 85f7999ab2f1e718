/*
 * Talkback routing whose FX processor table is a ChannelTable of ExtendedRow rows; everything else
 * is inherited.
 */
package blob.nj;

import blob.device.DeviceTable;
import blob.nn.ChannelTable;
import blob.nn.ExtendedRow;
import blob.effect.EffectBase;

public class ExtendedRouting extends TalkbackRouting {
   public ExtendedRouting(EffectBase effect) {
      super(effect);
   }

   @Override
   public DeviceTable<?> createFxProcessor() {
      return new ChannelTable(this, ExtendedRow::new);
   }
}

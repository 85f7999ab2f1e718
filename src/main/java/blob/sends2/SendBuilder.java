/*
 * Builds a ChannelStrip for one row and column from two or three nodes, each keyed by quad with
 * its own constant pair.
 */
package blob.sends2;

import blob.mixer20.ChannelStrip;
import blob.device2.AudioDevice;
import blob.builder.NodeBuilderBase;
import blob.sends.SendEntry;
import blob.text.CoordText;

import java.util.List;

public final class SendBuilder extends NodeBuilderBase<List<SendEntry>, AudioDevice> {
   public SendBuilder(AudioDevice device) {
      super(device);
   }

   public final ChannelStrip buildSend(int row, int column, boolean withState) {
      ChannelStrip strip = new ChannelStrip();
      // Only the gain node follows config.visible; the other two are built with false, and the
      // third is built only when withState is true.
      strip.setGain(this.buildNode(CoordText.quad(512, 522, row, column), this.config.visible));
      strip.setPhantom(this.buildNode(CoordText.quad(513, 523, row, column), false));
      if(withState) {
         strip.setPhantomState(this.buildNode(CoordText.quad(514, 524, row, column), false));
      }

      return strip;
   }
}

/*
 * Builds six routing blocks for the device, all sharing one global meter, and feeds each block's
 * two inputs from the matching strip of the layout's right panel. Views and block nodes are then
 * read back from those blocks.
 */
package blob.routing8;

import blob.block.BlockIndex;
import blob.device.DeviceTable;
import blob.bound.MappedParameter;
import blob.mixer20.ChannelController;
import blob.controls.SendControl;
import blob.device2.AudioDevice;
import blob.graph.PortNode;
import blob.io.SliderControl;
import blob.text.CoordText;
import blob.mixer11.SqMixerController;
import blob.mixer9.MixerLayout;
import blob.handler2.HandlerRegistry;
import blob.group.ChannelGroup;
import blob.channel.Channel;
import blob.view.NodeView;

public final class ChannelBank extends DeviceTable<SqMixerController> {
   private final ChannelController<?> device;

   public ChannelBank(AudioDevice audioDevice) {
      this.device = audioDevice;
      // All 96 slots are filled, so none stays null.
      this.params = new MappedParameter[96];

      for(int i = 0; i < this.params.length; ++i) {
         this.params[i] = new MappedParameter();
      }

      HandlerRegistry registry = audioDevice.getRenderContext();
      this.globalMeter = new SliderControl(registry, CoordText.pair(5636, 5641), 100.0F, new SendControl.Source("Global"), 2);
      audioDevice.getRenderContext().onRemoved(this.globalMeter);
      this.allocate(6);
      this.blocks = new SqMixerController[6];

      for(int i = 0; i < 6; ++i) {
         this.blocks[i] = new ChannelRouting(this, i, audioDevice, audioDevice.labels, this.globalMeter);
      }

      ChannelGroup rightPanel = audioDevice.layout.rightPanel;

      for(int i = 0; i < 6; ++i) {
         // Block i takes its inputs from strip rightPanel.start + i, so the strips array must
         // reach six entries past that start.
         Channel channel = audioDevice.strips[rightPanel.start + i];
         SqMixerController routing;
         (routing = this.blocks[i]).inputs[0] = channel.mainPort;
         routing.inputs[1] = channel.sidePort;
      }

   }

   @Override
   public final NodeView viewAt(int index, int slot) {
      NodeView view = new NodeView(index, this);
      PortNode node = this.blocks[index];
      // Only the first two outputs and the first two inputs of the block are copied into the view.
      view.outLeft = node.outputs[0];
      view.outRight = node.outputs[1];
      view.inLeft = node.inputs[0];
      view.inRight = node.inputs[1];
      return view;
   }

   @Override
   public final int blockStride(int index) {
      // Sixteen per block, so index 3 gives 48.
      return index << 4;
   }

   @Override
   public final BlockIndex<?> blockAt(int index, int type) {
      // Always builds from block 0, whatever index is given.
      SqMixerController routing = this.blocks[0];
      return routing.createNode(type);
   }
}

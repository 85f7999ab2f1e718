/*
 * Publishes an RTA channel choice for a mixer channel controller. The constructor creates an "rta"
 * string value, builds one label per strip and a node group over the same strips, and wraps them
 * in an IndexedOptionProperty. The labels and the nodes both come from getChannels and are walked
 * in the same order, so label k and the node with id k name the same strip.
 */
package blob.tu;

import blob.model2.ValueModel;
import blob.validate.Validator;
import blob.mixer20.ChannelController;
import blob.channel.Channel;
import blob.group.ChannelGroup;
import blob.property2.IndexedOptionProperty;
import blob.mixer23.MixerChannel;
import blob.dmix.Naming;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.motion.MotionData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RtaChannels extends MotionData {
   private final ChannelController<?> processor;

   public RtaChannels(MixerChannel ctrl) {
      super(ctrl, 100);
      this.processor = ctrl;
      // The value starts empty and is registered with the render context before the property wraps
      // it.
      ValueModel settingsProperty = ctrl.bindingFactory.createValue("rta", "", new Validator[0]);
      ctrl.getRenderContext().register(settingsProperty);
      List labels = new ArrayList();

		for (ChannelGroup type : this.getChannels()) {
			for(int k = 0; k < type.length; k++) {
				// Each label is the channel label followed by a dot.
				labels.add(Naming.channelLabel(type, k) + ".");
			}
		}

      String[] labelArray = (String[])labels.toArray(new String[0]);
      IndexedOptionProperty prop = new IndexedOptionProperty(settingsProperty, labelArray,
            SignalNode.fromGroup(this.buildGroup(ctrl)));
      this.addProperty(prop);
   }

   private NodeGroup buildGroup(MixerChannel ctrl) {
      NodeGroup group = new NodeGroup<SignalNode>("", 0);
      List<ChannelGroup> channels = this.getChannels();
      // Ids are plain positions counted from 0 across all collected groups, so the first strip of
      // the second group gets the first group's length as its id.
      int idx = 0;

		for (ChannelGroup type : channels) {
			for (int i = 0; i < type.length; i++) {
				Channel strip = ctrl.strips[type.start + i];
				group.nodes.add(SignalNode.create(idx, strip));
				idx++;
			}
		}

      return group;
   }

   /**
    * Reads the model on every call. The loop condition consumes the first type 8 group without
    * adding it, so that group and all later ones are left out; for example, groups of types 0, 1,
    * 8, 4 yield only the first two. With no type 8 group, every group is returned.
    */
   private List<ChannelGroup> getChannels() {
      List channels = new ArrayList();
      Iterator iterator = this.processor.model.getStrips().iterator();
      ChannelGroup strip;

      // collects channel groups up to the first group of type 8
      while(iterator.hasNext() && (strip = (ChannelGroup)iterator.next()).type != 8) {
         channels.add(strip);
      }

      return channels;
   }
}

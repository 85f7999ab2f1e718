/*
 * Publishes a meter channel selection for the host. The constructor walks the inputs, stereo
 * inputs, returns, mixes and stereo groups and adds one node per strip, with an id derived from
 * the group's type. It then binds a setting parameter built from those nodes, dispatches it to the
 * render context and adds it as a property.
 */
package blob.ts;

import blob.model2.ValueModel;
import blob.param.ParamBuilder;
import blob.channel.Channel;
import blob.group.ChannelGroup;
import blob.tk.Host;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.motion.MotionData;

import java.util.List;

public final class MeterChannels extends MotionData {
	public MeterChannels(Host ctrl) {
		super(ctrl, 31);
		ParamBuilder params = ctrl.params;
		NodeGroup root = new NodeGroup<>("", 0);
		ChannelGroup[] groups = new ChannelGroup[] {
			ctrl.model.inputs, ctrl.model.stereoInputs, ctrl.model.returns, ctrl.model.mixes, ctrl.model.stereo
		};
		int count = groups.length;

		// The five sections are visited in array order, so nodes appear with inputs first and
		// stereo last.
		for(int i = 0; i < 5; i++) {
			ChannelGroup type = groups[i];

			for(int j = 0; j < type.length; j++) {
				Channel node = ctrl.strips[type.start + j];
				List<SignalNode> group = root.nodes;
				// meter ids are offset by channel type
				int id;
				// For example, the fourth strip (j = 3) of a type 1 group gets 259, and of a type
				// 4 group 771. Every strip of a type 6 group gets 1024, and any unlisted type gets
				// 0, so several nodes can share an id.
				switch(type.type) {
					case 0:
						id = j;
						break;
					case 1:
						id = j + 256;
						break;
					case 4:
						id = j + 768;
						break;
					case 6:
						id = 1024;
						break;
					default:
						id = 0;
						break;
				}

				group.add(SignalNode.create(id, node));
			}
		}

		ValueModel settingsProperty =
			params.bind(
				"sonicview/meter_application/setting/sv_meter_rta_ch_id", 0, SignalNode.fromGroup(root));
		ctrl.getRenderContext().dispatch(settingsProperty, 1);
		this.addProperty(settingsProperty);
	}
}

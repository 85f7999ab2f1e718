package blob.binding;

import blob.channel.Channel;
import blob.controls.ControlNode;
import blob.model2.ValueModel;

/**
 * A control of a layout element that follows the channel it is applied to: it shows the channel's
 * parameter named by its key.
 */
public class ParamBinding extends ControlNode {

    public ParamBinding(String id, String name, int type, int[] inputs, int[] outputs) {
        super(id, name, type, inputs, outputs);
    }

    /**
     * Binds the channel's parameter of this control's key in place of the one bound before; a
     * channel without that parameter leaves the control unbound.
     */
    public void apply(Channel channel) {
        sources.clear();
        ValueModel<?> model = channel.params.find(id);
        if (model != null) {
            sources.add(model);
        }
    }
}

package blob.input;

import blob.device3.DeviceBase;
import blob.param.ParamBuilder;
import blob.rule.ElementContext;

/**
 * The context of a channel built by a device builder: the channel the builder is building, with
 * the parameter factory that binds its values and the rules of its element.
 */
public class InputContext extends ElementContext {
    public final ParamBuilder bindings;
    public final DeviceBase<?, ?>.Capabilities automation;

    public InputContext(ParamBuilder bindings, DeviceBase<?, ?>.Capabilities automation) {
        super(automation.root());
        this.bindings = bindings;
        this.automation = automation;
    }
}

/*
 * Builds a button through the factory and binds a sends-on-fader parameter, created by the host
 * view with index 0, to the first control of that button.
 */
package blob.presets3;

import blob.controls.ControlNode;
import blob.nodes.BaseNode;
import blob.param.SendsOnFaderParam;

public final class SendsOnFaderPreset extends BasePreset
{
    public SendsOnFaderPreset(WidgetFactory ctx)
    {
        super(ctx);
    }

    @Override
    public final BaseNode build()
    {
        BaseNode button = context.builderFor(context.findType("btn")).build();
        SendsOnFaderParam sendsOnFader;
        (sendsOnFader = (SendsOnFaderParam)context.host.getView().create("sendsOnFader")).index = 0;
        button.getControls().get(0).binding.add(sendsOnFader);
        return button;
    }

    @Override
    public final String getDisplayName()
    {
        return "Sends on fader";
    }
}

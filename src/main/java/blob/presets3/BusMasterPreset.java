/*
 * Builds a channel strip node through the factory and binds a "dynChSelect" parameter, created by
 * the host view and set to mode 1, to the node's first control.
 */
package blob.presets3;

import blob.controls.ControlNode;
import blob.nodes.BaseNode;
import blob.param.ChannelSelectParam;

public final class BusMasterPreset extends BasePreset
{
    public BusMasterPreset(WidgetFactory ctx)
    {
        super(ctx);
    }

    @Override
    public final BaseNode build()
    {
        BaseNode micHp = context.builderFor(context.findType("chStrip")).build();
        ChannelSelectParam selectParam;
        (selectParam = (ChannelSelectParam)context.host.getView().create("dynChSelect")).mode = 1;
        micHp.getControls().get(0).binding.add(selectParam);
        return micHp;
    }

    @Override
    public final String getDisplayName()
    {
        return "Bus master channel";
    }
}

/*
 * Builds a button and binds an "fx" parameter from the host view, cast to TapDelayParam with index
 * 0 and slot -1, to the button's "touch" action rather than to a control.
 */
package blob.presets3;

import blob.nodes.BaseNode;
import blob.param.TapDelayParam;

public final class TapDelayPreset extends BasePreset
{
    public TapDelayPreset(WidgetFactory ctx)
    {
        super(ctx);
    }

    @Override
    public final BaseNode build()
    {
        BaseNode g = context.builderFor(context.findType("btn")).build();
        TapDelayParam tam;
        (tam = (TapDelayParam)context.host.getView().create("fx")).index = 0;
        tam.slot = -1;
        g.getAction("touch").binding.add(tam);
        return g;
    }

    @Override
    public final String getDisplayName()
    {
        return "Tap Delay";
    }
}

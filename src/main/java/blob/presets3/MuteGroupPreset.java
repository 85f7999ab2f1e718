/*
 * Builds a red button labelled "[label]" whose first control is bound to a mute group parameter
 * from the host view with index 0.
 */
package blob.presets3;

import blob.controls.ControlNode;
import blob.layout3.ButtonControl;
import blob.nodes.BaseNode;
import blob.param.MuteGroupParam;

public final class MuteGroupPreset extends BasePreset
{
    public MuteGroupPreset(WidgetFactory ctx)
    {
        super(ctx);
    }

    @Override
    public final BaseNode build()
    {
        // The cast holds because ItemPreset builds a ButtonControl for the "btn" type.
        ButtonControl g = (ButtonControl)context.builderFor(context.findType("btn")).build();
        g.styleClass = "red";
        g.setLabel("[label]");
        MuteGroupParam mute;
        (mute = (MuteGroupParam)context.host.getView().create("mutegroup")).index = 0;
        g.getControls().get(0).binding.add(mute);
        return g;
    }

    @Override
    public final String getDisplayName()
    {
        return "Mute Group";
    }
}

package blob.mixer.rack;

import blob.chstrip.ChStripController;
import blob.clrouting.Dimens;
import blob.context.Context;
import blob.effect.Effect;
import blob.layout6.DockLayout;
import blob.mix.MixService;
import blob.stage.ScreenManager;

/**
 * Editor of a channel strip layout: the preview of the strip on the current console, with the
 * button that adds items below it.
 */
public final class ChannelStripPanel extends Effect {
    private final StripList strip;
    private final StripList.AddItemButton addItem;

    public ChannelStripPanel(ScreenManager context, ChStripController controller) {
        super(context);
        MixService app = new Context(context).mixService;
        strip = new StripList(context);
        strip.bind(controller, app.player, app.device.userAppSettings);
        addItem = new StripList.AddItemButton(context, strip);
        addChild(strip);
        addChild(addItem);
    }

    @Override
    public final void onBoundsChanged() {
        DockLayout dock = new DockLayout(Dimens.spacing);
        dock.setBottom(addItem);
        dock.center = strip;
        dock.getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
    }
}

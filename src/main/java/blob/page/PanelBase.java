package blob.page;

import blob.channel.ChannelInfo;
import blob.clrouting.Attachable;
import blob.context.Context;
import blob.effect.Effect;
import blob.layout6.LayoutBase;
import blob.mixer20.ChannelController;
import blob.stage.ScreenManager;

/**
 * Base of the panel of one slot of a channel: bound to the slot's channel info, it works on the
 * console's controller and lays out the content that buildContent gives.
 */
public abstract class PanelBase extends Effect {
    protected final ChannelController<?> controller;
    protected ChannelInfo info;

    public PanelBase(ScreenManager context) {
        super(context);
        this.controller = new Context(context).mixService.player;
    }

    /**
     * Binds the panel to the slot; the factory hears the clicks that open the slot's children.
     */
    public abstract void bind(ChannelInfo info, Attachable childFactory);

    /**
     * Keeps the channel info the panel shows.
     */
    protected void bindInfo(ChannelInfo info) {
        this.info = info;
    }

    public abstract LayoutBase buildContent();

    @Override
    public void onBoundsChanged() {
        buildContent().layout(boundsX, boundsY, boundsWidth, boundsHeight);
    }
}

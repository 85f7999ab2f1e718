package blob.views;

import blob.act.TextLabel;
import blob.clrouting.Dimens;
import blob.effect.Effect;
import blob.meter2.BarMeter;
import blob.stage.ScreenManager;

/**
 * The view of one channel: its name above the strip that the subclass makes.
 */
public abstract class ViewBase extends Effect {
    public final String name;
    protected final TextLabel title;
    protected final BarMeter strip;

    public ViewBase(final ScreenManager context, final String name) {
        super(context);
        this.name = name;
        this.title = new TextLabel(context, name);
        this.strip = createStrip();
        addChild(title);
        addChild(strip);
    }

    public abstract BarMeter createStrip();

    @Override
    public void onBoundsChanged() {
        final float titleHeight = Math.min(Dimens.labelHeight, boundsHeight);
        title.layout(boundsX, boundsY, boundsWidth, titleHeight);
        strip.layout(boundsX, boundsY + titleHeight, boundsWidth, boundsHeight - titleHeight);
    }
}

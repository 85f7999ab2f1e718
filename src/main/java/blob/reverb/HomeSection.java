package blob.reverb;

import blob.clrouting.Dimens;
import blob.effect.Effect;
import blob.knob.ArcKnob;
import blob.layout6.ListLayout;
import blob.scene2.LayoutNode;
import blob.stage.ScreenManager;

/**
 * The main controls of a reverb: pre-delay, decay, and the low-cut and high-cut filters.
 */
public final class HomeSection extends Effect
{
    public final ArcKnob pDelay;
    public final ArcKnob decay;
    public final ArcKnob lc;
    public final ArcKnob hi;

    public HomeSection(ScreenManager context)
    {
        super(context);
        this.pDelay = new ArcKnob(context);
        addChild(this.pDelay);
        this.decay = new ArcKnob(context);
        addChild(this.decay);
        this.lc = new ArcKnob(context);
        addChild(this.lc);
        this.hi = new ArcKnob(context);
        addChild(this.hi);
    }

    @Override
    public final LayoutNode buildLayout()
    {
        ListLayout row = new ListLayout(ListLayout.SpaceEvenly, Dimens.SPACING);
        row.addChild(this.pDelay);
        row.addChild(this.decay);
        row.addChild(this.lc);
        row.addChild(this.hi);
        return row.getLayout();
    }
}

package blob.reverb;

import blob.clrouting.Dimens;
import blob.effect.Effect;
import blob.knob.ArcKnob;
import blob.layout6.ListLayout;
import blob.scene2.LayoutNode;
import blob.stage.ScreenManager;

/**
 * The texture of a reverb: its diffusion and its modulation.
 */
public final class TextureSection extends Effect
{
    public final ArcKnob diffDens;
    public final ArcKnob diffEarly;
    public final ArcKnob diffMid;
    public final ArcKnob diffLate;
    public final ArcKnob diffImp;
    public final ArcKnob modRate;
    public final ArcKnob modDepth;

    public TextureSection(ScreenManager context)
    {
        super(context);
        this.diffDens = new ArcKnob(context);
        addChild(this.diffDens);
        this.diffEarly = new ArcKnob(context);
        addChild(this.diffEarly);
        this.diffMid = new ArcKnob(context);
        addChild(this.diffMid);
        this.diffLate = new ArcKnob(context);
        addChild(this.diffLate);
        this.diffImp = new ArcKnob(context);
        addChild(this.diffImp);
        this.modRate = new ArcKnob(context);
        addChild(this.modRate);
        this.modDepth = new ArcKnob(context);
        addChild(this.modDepth);
    }

    @Override
    public final LayoutNode buildLayout()
    {
        ListLayout row = new ListLayout(ListLayout.SpaceEvenly, Dimens.SPACING);
        row.addChild(this.diffDens);
        row.addChild(this.diffEarly);
        row.addChild(this.diffMid);
        row.addChild(this.diffLate);
        row.addChild(this.diffImp);
        row.addChild(this.modRate);
        row.addChild(this.modDepth);
        return row.getLayout();
    }
}

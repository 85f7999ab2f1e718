package blob.reverb;

import blob.clrouting.Dimens;
import blob.editors.Chooser;
import blob.effect.Effect;
import blob.knob.ArcKnob;
import blob.layout6.ListLayout;
import blob.scene2.LayoutNode;
import blob.stage.ScreenManager;

/**
 * The room of a reverb: its reflection model, the early reflections, and the late and sub levels.
 */
public final class SpaceSection extends Effect
{
    public final Chooser reflModel;
    public final ArcKnob erDirSnd;
    public final ArcKnob erSt;
    public final ArcKnob erWidth;
    public final ArcKnob erLen;
    public final ArcKnob erLvl;
    public final ArcKnob lateLvl;
    public final ArcKnob subLvl;

    public SpaceSection(ScreenManager context)
    {
        super(context);
        this.reflModel = new Chooser(context, "Model");
        addChild(this.reflModel);
        this.erDirSnd = new ArcKnob(context);
        addChild(this.erDirSnd);
        this.erSt = new ArcKnob(context);
        addChild(this.erSt);
        this.erWidth = new ArcKnob(context);
        addChild(this.erWidth);
        this.erLen = new ArcKnob(context);
        addChild(this.erLen);
        this.erLvl = new ArcKnob(context);
        addChild(this.erLvl);
        this.lateLvl = new ArcKnob(context);
        addChild(this.lateLvl);
        this.subLvl = new ArcKnob(context);
        addChild(this.subLvl);
    }

    @Override
    public final LayoutNode buildLayout()
    {
        ListLayout row = new ListLayout(ListLayout.SpaceEvenly, Dimens.SPACING);
        row.addChild(this.reflModel);
        row.addChild(this.erDirSnd);
        row.addChild(this.erSt);
        row.addChild(this.erWidth);
        row.addChild(this.erLen);
        row.addChild(this.erLvl);
        row.addChild(this.lateLvl);
        row.addChild(this.subLvl);
        return row.getLayout();
    }
}

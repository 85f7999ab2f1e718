/*
 * Stacks an effect's own view above its level and gain sections and binds those sections to a
 * channel. A wrapping panel creates it with a view and calls applyState with its ParamControl and
 * Channel. The wrapping panel then binds the view's own controls through target. On each bounds
 * change a new layout tree is built and applied to the current bounds.
 */
package blob.effects3;

import blob.channel.Channel;
import blob.effect.ParamControl;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.PaddingBox;
import blob.layout6.SpacedLayout;
import blob.level.LevelSection;
import blob.mixer.gain.GainSection;
import blob.effect.Effect;
import blob.stage.ScreenManager;
import blob.clrouting.Dimens;
import blob.widget.Widget;

/**
 * Shows an effect's own controls together with its level and gain sections.
 * 
 */
public final class EffectPanel <T extends Widget> extends Effect { 
    
    /**
     * Package-private, so the wrapping panels in this package can bind the view's controls
     * directly.
     */
    final T target; 
    private final GainSection gainPanel = new GainSection(context);
    private final LevelSection levelPanel = new LevelSection(context);
    
    public EffectPanel(final ScreenManager m, final T t){
        
        super(m);
        
        target = t; 
        
        addChild(target);
        addChild(gainPanel);
        addChild(levelPanel);
        
    } 
    
    
    /** 
     * Binds the gain and level sections to the given channel.
     * 
     * @param pc
     */
    public final void applyState(final ParamControl pc, final Channel c){
        
        // The gain section is configured from the channel alone, and the ParamControl plays no
        // part here.
        gainPanel.applyConfig(c);
        // The level section needs both the effect's route and the channel.
        levelPanel.bind(pc.getRoute(), c);
        
    }
    
    
    @Override
    public final void onBoundsChanged(){
        
        // The outer list separates the view from the sections by twice the spacing used in the
        // inner list.
        final SpacedLayout outer = new ListBuilder(0, Dimens.spacing * 2.0F);
        outer.addChild(target);
        
        final SpacedLayout inner = new ListLayout(0, Dimens.spacing);
        // Level is placed above gain in the inner list, although gain was added as a child first.
        inner.addChild(levelPanel);
        inner.addChild(gainPanel);
        
        outer.addChild(inner.getLayout());
        
        // The padded layout is built on each call and not stored.
        new PaddingBox(outer.getLayout()).getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
        
    } 
    
}

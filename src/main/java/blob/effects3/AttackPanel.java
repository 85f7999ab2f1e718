/*
 * Shows an attack editor: an EffectPanel wraps an AttackView above level and gain sections. Layout
 * is passed straight to that wrapped panel at this node's bounds. bind hands the ParamControl and
 * Channel to the wrapper first, then links the view's drive, tone and volume controls and its
 * header to the ParamControl.
 */
package blob.effects3;

import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.editor.AttackView;
import blob.effect.ParamControl;
import blob.node.NodeBase;
import blob.stage.ScreenManager;
import blob.style.HeaderStyle;
import blob.tree4.ControlBase;

/**
 * Panel binding an effect's parameters to an AttackView.
 * 
 */
public final class AttackPanel extends NodeBase <ParamControl> {
    
    /**
     * The wrapper owns the AttackView, and the view's controls are reached through its target
     * field.
     */
    private final EffectPanel <AttackView> panel = new EffectPanel <> (context, 
            new AttackView(context));
    
    public AttackPanel(final ScreenManager m){
        
        super(m);
        
        addChild(panel);
        
    } 


    @Override
    public final void onBoundsChanged(){
        panel.layout(boundsX, boundsY, boundsWidth, boundsHeight);
    } 


    @Override
    public final void bind(final ParamControl d, final Channel dd,
            final ChannelController<?> cc){
        
        // The level section gets the ParamControl's route together with the channel, while the
        // gain section gets only the channel.
        panel.applyState(d, dd);
        panel.target.drive.bind(d.getDrive());
        panel.target.tone.bind(d.getTone());
        panel.target.volume.bind(d.getVolume());
        // The header is given the standard style first and then the effect's parameter list.
        panel.target.header.setStyle(HeaderStyle.STANDARD, true);
        panel.target.header.setParameters(d.parameters);
        
    } 
    
}

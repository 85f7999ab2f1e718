/*
 * Shows a knee editor: an EffectPanel wraps a KneeView above level and gain sections, and layout
 * is passed straight through to it. bind sends the ParamControl and Channel to those sections
 * first. It then links the view's drive, tone, volume and depth controls and its header to the
 * matching models.
 */
package blob.effects3;

import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.editor.KneeView;
import blob.effect.ParamControl;
import blob.node.NodeBase;
import blob.stage.ScreenManager;
import blob.style.HeaderStyle;
import blob.tree4.ControlBase;

/**
 * Panel binding an effect's parameters to a KneeView. 
 * 
 */
public final class KneePanel extends NodeBase <ParamControl> {
    
    private final EffectPanel <KneeView> panel = new EffectPanel<> (context, 
            new KneeView(context));
    
    public KneePanel(final ScreenManager m){
        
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
        
        panel.applyState(d, dd);
        panel.target.drive.bind(d.getDrive());
        panel.target.tone.bind(d.getTone());
        panel.target.volume.bind(d.getVolume());
        // Depth is the one control this view adds to the attack set of drive, tone and volume.
        panel.target.depth.bind(d.getDepth());
        panel.target.header.setStyle(HeaderStyle.STANDARD, true);
        panel.target.header.setParameters(d.parameters);
        
    } 
    
}

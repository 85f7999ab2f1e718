/*
 * Shows a release editor: an EffectPanel wraps a ReleaseView above level and gain sections, and
 * layout is passed straight through to it. bind sets up the sections first, then links drive,
 * tone, volume, delay and depth plus the header to the ParamControl.
 */
package blob.effects3;

import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.editor.ReleaseView;
import blob.effect.ParamControl;
import blob.node.NodeBase;
import blob.stage.ScreenManager;
import blob.style.HeaderStyle;
import blob.tree4.ControlBase;

/**
 * Panel binding an effect's parameters to a ReleaseView. 
 * 
 */
public final class ReleasePanel extends NodeBase <ParamControl> {
    
    private final EffectPanel <ReleaseView> panel = new EffectPanel<> (context, 
            new ReleaseView(context));
    
    public ReleasePanel(final ScreenManager m){
        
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
        // Delay and depth follow the three shared controls, drive, tone and volume.
        panel.target.delay.bind(d.getDelay());
        panel.target.depth.bind(d.getDepth());
        panel.target.header.setStyle(HeaderStyle.STANDARD, true);
        panel.target.header.setParameters(d.parameters);
        
    } 
    
}

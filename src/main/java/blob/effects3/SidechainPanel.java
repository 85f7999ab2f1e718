/*
 * Shows a sidechain editor: an EffectPanel wraps a SidechainView above level and gain sections,
 * and layout is passed straight through to it. bind links volume, drive and the header to the
 * ParamControl. It then gives the mode control the mode model.
 */
package blob.effects3;

import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.editor.SidechainView;
import blob.effect.ParamControl;
import blob.node.NodeBase;
import blob.stage.ScreenManager;
import blob.style.HeaderStyle;
import blob.tree4.ControlBase;

/**
 * 
 * Panel binding an effect's parameters to a SidechainView. 
 * 
 */
public final class SidechainPanel extends NodeBase <ParamControl> {
    
    private final EffectPanel <SidechainView> panel = new EffectPanel<> (context, 
            new SidechainView(context));
    
    public SidechainPanel(final ScreenManager m){
        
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
        panel.target.volume.bind(d.getVolume());
        panel.target.drive.bind(d.getDrive());
        panel.target.header.setStyle(HeaderStyle.STANDARD, true);
        panel.target.header.setParameters(d.parameters);
        // The mode control takes its model through setSource rather than bind, and this happens
        // after the header is set.
        panel.target.mode.setSource(d.getMode());
        
    } 
    
}

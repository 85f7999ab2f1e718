/*
 * Shows a position editor: an EffectPanel wraps a PositionView above level and gain sections, and
 * layout is passed straight through to it. bind links volume, drive and the header directly. Delay
 * and depth are each split into three options, each built from a FloatEqualityConverter over one
 * model paired with 0, 1 or 2.
 */
package blob.effects3;

import blob.channel.Channel;
import blob.control.FloatEqualityConverter;
import blob.mixer20.ChannelController;
import blob.editor.PositionView;
import blob.effect.ParamControl;
import blob.node.NodeBase;
import blob.stage.ScreenManager;
import blob.style.HeaderStyle;
import blob.tree4.ControlBase;

/**
 * Panel binding an effect's parameters to a PositionView. 
 * 
 */
public final class PositionPanel extends NodeBase <ParamControl> {
    
    private final EffectPanel <PositionView> panel = new EffectPanel<> (context, 
            new PositionView(context));
    
    public PositionPanel(final ScreenManager m){
        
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
        // A new converter is built for each option, and each one reads the same delay model.
        panel.target.delay0.bind(new FloatEqualityConverter(d.getDelay(), 0f));
        panel.target.delay1.bind(new FloatEqualityConverter(d.getDelay(), 1f));
        panel.target.delay2.bind(new FloatEqualityConverter(d.getDelay(), 2f));
        // Depth uses the same three values, 0, 1 and 2, as delay.
        panel.target.depth0.bind(new FloatEqualityConverter(d.getDepth(), 0f));
        panel.target.depth1.bind(new FloatEqualityConverter(d.getDepth(), 1f));
        panel.target.depth2.bind(new FloatEqualityConverter(d.getDepth(), 2f));
        panel.target.header.setStyle(HeaderStyle.STANDARD, true);
        panel.target.header.setParameters(d.parameters);
        
    } 
    
}

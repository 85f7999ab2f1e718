/*
 * Shows a threshold editor: an EffectPanel wraps a ThresholdView above level and gain sections,
 * and layout is passed straight through to it. bind links volume, drive, tone, delay and depth and
 * the header to the ParamControl. The mode model reaches its control through an
 * IntToFloatConverter.
 */
package blob.effects3;

import blob.channel.Channel;
import blob.control.IntToFloatConverter;
import blob.mixer20.ChannelController;
import blob.editor.ThresholdView;
import blob.effect.ParamControl;
import blob.node.NodeBase;
import blob.stage.ScreenManager;
import blob.style.HeaderStyle;
import blob.tree4.ControlBase;

/** 
 * Panel binding an effect's parameters to a ThresholdView. 
 * 
 */
public final class ThresholdPanel extends NodeBase <ParamControl> {
    
    private final EffectPanel <ThresholdView> panel = new EffectPanel<> (context, 
            new ThresholdView(context));
    
    public ThresholdPanel(final ScreenManager m){
        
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
        panel.target.tone.bind(d.getTone());
        panel.target.delay.bind(d.getDelay());
        panel.target.depth.bind(d.getDepth());
        // The mode model is wrapped in an IntToFloatConverter before binding, unlike the other
        // controls here, which take their models directly.
        panel.target.mode.bind(new IntToFloatConverter(d.getMode()));
        panel.target.header.setStyle(HeaderStyle.STANDARD, true);
        panel.target.header.setParameters(d.parameters);
        
    } 
    
}

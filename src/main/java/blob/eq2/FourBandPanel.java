/*
 * Shows a four-band equalizer editor by binding each FourBandView control to a named parameter of
 * the BypassableControl. These are the frequency and gain for the low, low-mid, high-mid and high
 * bands, plus a type setting for the low and high bands. Layout arguments go straight to the view.
 */
package blob.eq2;

import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.editor.FourBandView;
import blob.effect.BypassableControl;
import blob.node.NodeBase;
import blob.stage.ScreenManager;
import blob.tree4.ControlBase;

/**
 * Panel binding named parameters to a FourBandView. 
 * 
 */
public final class FourBandPanel extends NodeBase <BypassableControl> {
    
    private final FourBandView panel = new FourBandView(context);
    
    public FourBandPanel(final ScreenManager m){
        
        super(m);
        
        addChild(panel);
        
    }

    @Override
    public final void layout(final float x, final float y, final float w, 
            final float h){
        panel.layout(x, y, w, h);
    } 


    @Override
    public final void bind(final BypassableControl cb, final Channel dd, 
            final ChannelController<?> cc){
        
        // Parameters are found by exact name.
        
        panel.lowFreq.bind(cb.getParam("lowfreq"));
        // Each band's gain is bound right after its frequency.
        panel.lowGain.bind(cb.getParam("lowgain"));
        panel.lowMidFreq.bind(cb.getParam("lowmidfreq"));
        panel.lowMidGain.bind(cb.getParam("lowmidgain"));
        panel.highMidFreq.bind(cb.getParam("highmidfreq"));
        panel.highMidGain.bind(cb.getParam("highmidgain"));
        panel.highFreq.bind(cb.getParam("highfreq"));
        panel.highGain.bind(cb.getParam("highgain"));
        
        // The type controls are bound after all the band controls.
        panel.lowType.bind(cb.getParam("lowtype"));
        panel.highType.bind(cb.getParam("hightype"));
        panel.lowType.bind(cb.getParam("lowtype"));
        panel.highType.bind(cb.getParam("hightype"));
        
    } 
    
}

package blob.eq2;

import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.editor.FourBandView;
import blob.effect.BypassableControl;
import blob.node.NodeBase;
import blob.stage.ScreenManager;
import blob.tree4.ControlBase;
import blob.tree4.ParamLookup;

/**
 * Panel binding named parameters to a FourBandView. 
 * 
 */
public final class FourBandPanel extends NodeBase <BypassableControl> {
    
    /**
     * The view receives the inherited effect, which is set before field initializers run.
     */
    private final FourBandView panel = new FourBandView(context);
    
    public FourBandPanel(final ScreenManager m){
        
        super(m);
        
        addChild(panel);
        
    }

    @Override
    public final void layout(final float x, final float y, final float w, 
            final float h){
        // The given area passes straight to the view.
        panel.layout(x, y, w, h);
    } 


    @Override
    public final void bind(final BypassableControl cb, final Channel dd, 
            final ChannelController<?> cc){
        
        // The cast throws ClassCastException unless cb is a BypassableControl. Parameters are
        // found by exact name.
        final ParamLookup lookup = cb; 
        
        // Each band binds its frequency and then its gain, in order from low to high.
        panel.lowFreq.bind(lookup.getParam("lowfreq"));
        panel.lowGain.bind(lookup.getParam("lowgain"));
        panel.lowMidFreq.bind(lookup.getParam("lowmidfreq"));
        panel.lowMidGain.bind(lookup.getParam("lowmidgain"));
        panel.highMidFreq.bind(lookup.getParam("highmidfreq"));
        panel.highMidGain.bind(lookup.getParam("highmidgain"));
        panel.highFreq.bind(lookup.getParam("highfreq"));
        panel.highGain.bind(lookup.getParam("highgain"));
        
        // The low and high filter types are bound after all the bands.
        panel.lowType.bind(lookup.getParam("lowtype"));
        panel.highType.bind(lookup.getParam("hightype"));
        panel.lowType.bind(lookup.getParam("lowtype"));
        panel.highType.bind(lookup.getParam("hightype"));
        
    } 
    
}

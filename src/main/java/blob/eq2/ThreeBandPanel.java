package blob.eq2;

import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.editor.ThreeBandView;
import blob.effect.BypassableControl;
import blob.node.NodeBase;
import blob.stage.ScreenManager;
import blob.tree4.ControlBase;
import blob.tree4.ParamLookup;

/**
 * Panel binding named parameters to a ThreeBandView. 
 * 
 */
public final class ThreeBandPanel extends NodeBase <BypassableControl> {
 
    /**
     * The view receives the inherited effect, which is set before field initializers run.
     */
    private final ThreeBandView panel = new ThreeBandView(context);
    
    public ThreeBandPanel(final ScreenManager m){
        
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
     
        panel.lowFreq.bind(lookup.getParam("lowfreq"));
        panel.midFreq.bind(lookup.getParam("midfreq"));
        panel.highFreq.bind(lookup.getParam("highfreq"));
        
        panel.lowGain.bind(lookup.getParam("lowgain"));
        panel.midGain.bind(lookup.getParam("midgain"));
        panel.highGain.bind(lookup.getParam("highgain"));

        // The low and high filter types are bound last, after frequencies and gains.
        panel.lowType.bind(lookup.getParam("lowtype"));
        panel.highType.bind(lookup.getParam("hightype"));
        
    } 
    
}

/*
 * Shows a bass-boost editor by binding each BassBoostView control to the parameter that the
 * BypassableControl returns for a fixed short key. Layout arguments go straight to the view. The
 * Channel and ChannelController passed to bind are not read.
 */
package blob.eq2;

import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.editor.BassBoostView;
import blob.effect.BypassableControl;
import blob.node.NodeBase;
import blob.stage.ScreenManager;
import blob.tree4.ControlBase;

/**
 * Panel binding named parameters to a BassBoostView. 
 * 
 */
public final class BassBoostPanel extends NodeBase <BypassableControl> { 
    
    private final BassBoostView panel = new BassBoostView(context);
    
    public BassBoostPanel(final ScreenManager m){
        
        super(m);
        
        addChild(panel);
        
    } 


    @Override
    public final void layout(final float x, final float y, final float w, 
            final float h){
        // Bounds arrive as arguments here rather than through onBoundsChanged, and the view gets
        // all of them.
        panel.layout(x, y, w, h);
    } 


    @Override
    public final void bind(final BypassableControl cb, final Channel dd, 
            final ChannelController<?> cc){
        
        // The keys are short names such as "bboost", and each must match the effect's parameter
        // names exactly.
        
        panel.bassBoost.bind(cb.getParam("bboost"));
        // A lookup is made for each key, and each control is bound to the model that lookup
        // returns.
        panel.bassAtten.bind(cb.getParam("batten"));
        panel.bassFreq.bind(cb.getParam("bfreq"));
        panel.bassWidth.bind(cb.getParam("bbwidth"));
        panel.midBoost.bind(cb.getParam("mboost"));
        panel.highAtten.bind(cb.getParam("hatten"));
        panel.midFreq.bind(cb.getParam("mfreq"));
        // The last key is the high-shelf frequency.
        panel.highShelfFreq.bind(cb.getParam("hsfreq"));
        
    } 
    
}

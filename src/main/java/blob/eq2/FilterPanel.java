/*
 * Shows a filter editor by binding each FilterView control to a named parameter of the
 * BypassableControl. These are the filter switch, the low and high shelves, and the frequency and
 * gain for the low, mid and high bands. Layout arguments go straight to the view.
 */
package blob.eq2;

import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.editor.FilterView;
import blob.effect.BypassableControl;
import blob.node.NodeBase;
import blob.stage.ScreenManager;
import blob.tree4.ControlBase;

/**
 * Panel binding named parameters to a FilterView. 
 * 
 */
public final class FilterPanel extends NodeBase <BypassableControl> {
    
    private final FilterView panel = new FilterView(context);
    
    public FilterPanel(final ScreenManager m){
        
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
        
        // Parameters are found by name, so each key must match the effect's parameter names
        // exactly, including case.
        
        panel.filter.bind(cb.getParam("filter"));
        // Both shelf controls are bound right after the filter switch.
        panel.lowShelf.bind(cb.getParam("lowshelf"));
        panel.highShelf.bind(cb.getParam("highshelf"));
        // All three frequencies are bound before any of the gains.
        panel.lowFreq.bind(cb.getParam("lowfreq"));
        panel.midFreq.bind(cb.getParam("midfreq"));
        panel.highFreq.bind(cb.getParam("highfreq"));
        panel.lowGain.bind(cb.getParam("lowgain"));
        panel.midGain.bind(cb.getParam("midgain"));
        // The last binding is the high-band gain.
        panel.highGain.bind(cb.getParam("highgain"));
        
    } 
    
}

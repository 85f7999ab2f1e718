package blob.eq2;

import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.editor.FilterView;
import blob.effect.BypassableControl;
import blob.node.NodeBase;
import blob.stage.ScreenManager;
import blob.tree4.ControlBase;
import blob.tree4.ParamLookup;

/**
 * Panel binding named parameters to a FilterView. 
 * 
 */
public final class FilterPanel extends NodeBase <BypassableControl> {
    
    /**
     * The view receives the inherited effect, which is set before field initializers run; it has
     * no level or gain sections.
     */
    private final FilterView panel = new FilterView(context);
    
    public FilterPanel(final ScreenManager m){
        
        super(m);
        
        addChild(panel);
        
    } 


    @Override
    public final void layout(final float x, final float y, final float w, 
            final float h){
        // This panel overrides layout itself and passes the given area straight to the view.
        panel.layout(x, y, w, h);
    } 


    @Override
    public final void bind(final BypassableControl cb, final Channel dd, 
            final ChannelController<?> cc){
        
        // The cast throws ClassCastException unless cb is a BypassableControl. Parameters are then
        // found by name, so each key must match the effect's parameter names exactly, including
        // case.
        final ParamLookup lookup = cb; 
        
        panel.filter.bind(lookup.getParam("filter"));
        panel.lowShelf.bind(lookup.getParam("lowshelf"));
        panel.highShelf.bind(lookup.getParam("highshelf"));
        panel.lowFreq.bind(lookup.getParam("lowfreq"));
        panel.midFreq.bind(lookup.getParam("midfreq"));
        panel.highFreq.bind(lookup.getParam("highfreq"));
        panel.lowGain.bind(lookup.getParam("lowgain"));
        panel.midGain.bind(lookup.getParam("midgain"));
        panel.highGain.bind(lookup.getParam("highgain"));
        
    } 
    
}

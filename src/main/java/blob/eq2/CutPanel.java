/*
 * Shows a cut-filter editor by binding each CutView control to the BypassableControl's parameter
 * of a matching lowercase key. Layout arguments go straight to the view.
 */
package blob.eq2;

import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.editor.CutView;
import blob.effect.BypassableControl;
import blob.node.NodeBase;
import blob.stage.ScreenManager;
import blob.tree4.ControlBase;

/**
 * Panel binding named parameters to a CutView. 
 * 
 */
public final class CutPanel extends NodeBase <BypassableControl> {
    
    private final CutView panel = new CutView(context);
    
    public CutPanel(final ScreenManager m){
        
        super(m);
        
        addChild(panel);
        
    } 


    @Override
    public final void layout(final float x, final float y, final float w, 
            final float h){
        // The view fills exactly the bounds given to this node.
        panel.layout(x, y, w, h);
    } 


    @Override
    public final void bind(final BypassableControl cb, final Channel dd, 
            final ChannelController<?> cc){
        
        // Parameters are found by name, so each key must match the effect's names exactly.
        
        panel.lowCut.bind(cb.getParam("lowcut"));
        // Low-band keys come first, then the high band in reverse order.
        panel.lowFreq.bind(cb.getParam("lowfreq"));
        panel.lowGain.bind(cb.getParam("lowgain"));
        panel.highGain.bind(cb.getParam("highgain"));
        panel.highFreq.bind(cb.getParam("highfreq"));
        // The cut controls sit at both ends of the list, with low first and high last.
        panel.highCut.bind(cb.getParam("highcut"));
        
    } 
    
}

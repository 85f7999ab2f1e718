/*
 * Shows a high-shelf editor by binding each HiShelfView control to a named parameter of the
 * BypassableControl. These cover three band frequencies and gains, the shelf, its Q and the phase.
 * Layout arguments go straight to the view.
 */
package blob.eq2;

import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.editor.HiShelfView;
import blob.effect.BypassableControl;
import blob.node.NodeBase;
import blob.stage.ScreenManager;
import blob.tree4.ControlBase;

/**
 * Panel binding named parameters to a HiShelfView. 
 * 
 */
public final class HiShelfPanel extends NodeBase <BypassableControl> {
    
    private final HiShelfView panel = new HiShelfView(context);
    
    public HiShelfPanel(final ScreenManager m){
        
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
        // The three frequencies are bound first, then the three gains.
        panel.midFreq.bind(cb.getParam("midfreq"));
        panel.highFreq.bind(cb.getParam("highfreq"));
        panel.lowGain.bind(cb.getParam("lowgain"));
        panel.midGain.bind(cb.getParam("midgain"));
        panel.highGain.bind(cb.getParam("highgain"));
        // This key is written in mixed case as hiShelf, and since lookup is by exact name, that
        // casing must match the effect's.
        panel.hiShelf.bind(cb.getParam("hiShelf"));
        // The hiq and phase keys are all lowercase.
        panel.hiQ.bind(cb.getParam("hiq"));
        panel.phase.bind(cb.getParam("phase"));
        
    } 
    
}

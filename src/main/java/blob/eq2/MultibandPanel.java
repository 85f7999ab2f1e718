/*
 * Shows a multiband editor in which three frequency parameters appear as sets of options. Each
 * option is a FloatEqualityConverter over one model paired with a fixed value. The four gain
 * parameters are bound to their controls directly. Layout arguments go straight to the view.
 */
package blob.eq2;

import blob.model2.ValueModel;
import blob.channel.Channel;
import blob.control.FloatEqualityConverter;
import blob.mixer20.ChannelController;
import blob.editor.MultibandView;
import blob.effect.BypassableControl;
import blob.node.NodeBase;
import blob.stage.ScreenManager;
import blob.tree4.ControlBase;

/**
 * Panel binding named parameters to a MultibandView. 
 * 
 */
public final class MultibandPanel extends NodeBase <BypassableControl> {
    
    private final MultibandView panel = new MultibandView(context);
    
    public MultibandPanel(final ScreenManager m){
        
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
        
        // A raw ValueModel variable is reused for each of the three frequency parameters in turn.
        ValueModel freq = cb.getParam("lowfreq");
        panel.lowFreq0.bind( new FloatEqualityConverter(freq, 0f));
        // The low frequency has four evenly spaced values from 0 to 1: 0, 1/3, 2/3 and 1.
        panel.lowFreq1.bind( new FloatEqualityConverter(freq, 1f/3f));
        panel.lowFreq2.bind( new FloatEqualityConverter(freq, 2f/3f));
        panel.lowFreq3.bind( new FloatEqualityConverter(freq, 1f));
        
        // The gains are bound directly, with no converter.
        panel.lowGain.bind(cb.getParam("lowgain"));
        panel.lowMidGain.bind(cb.getParam("lowmidgain"));
        panel.hiMidGain.bind(cb.getParam("himidgain"));
        panel.hiGain.bind(cb.getParam("higain"));

        // The variable is reassigned only after all four low-frequency converters hold the earlier
        // model.
        freq = cb.getParam("lowmidfreq");

        panel.lowMidFreq0.bind( new FloatEqualityConverter(freq, 0f));
        // The low-mid frequency has three values: 0, 0.5 and 1.
        panel.lowMidFreq1.bind( new FloatEqualityConverter(freq, 0.5f));
        panel.lowMidFreq2.bind( new FloatEqualityConverter(freq, 1f));

        freq = cb.getParam("himidfreq");

        // The high-mid frequency uses the same three values as the low-mid frequency.
        panel.hiMidFreq0.bind( new FloatEqualityConverter(freq, 0f));
        panel.hiMidFreq1.bind( new FloatEqualityConverter(freq, 0.5f));
        panel.hiMidFreq2.bind( new FloatEqualityConverter(freq, 1f));
        
    } 
    
}

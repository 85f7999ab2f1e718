/*
 * Shows a bass-phase editor by binding a BassPhaseView's controls to named parameters of a
 * BypassableControl. The bass-frequency model also drives the bass section's bypass state: the
 * panel listens to it. The panel sets the bypass state once during bind and again on each change.
 * The model is stored so that dispose can remove the listener.
 */
package blob.eq2;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.editor.BassPhaseView;
import blob.effect.BypassableControl;
import blob.node.NodeBase;
import blob.stage.ScreenManager;
import blob.tree4.ControlBase;

/**
 * Panel binding named parameters to a BassPhaseView. 
 * 
 */
public final class BassPhasePanel extends NodeBase <BypassableControl> 
        implements ChangeListener <Float> { 
    
    private final BassPhaseView panel = new BassPhaseView(context);
    
    /**
     * Null until bind runs, then the model that is listened to and that dispose later unregisters.
     */
    private ValueModel <Float> bassFreqSource;
    
    public BassPhasePanel(final ScreenManager m){
        
        super(m);
        
        addChild(panel);
        
    } 


    @Override
    public final void dispose(){
        super.dispose();
        // The null check covers a panel disposed before bind.
        if (bassFreqSource != null) 
            bassFreqSource.removeListener(this);
    }



    @Override
    public final void layout(final float x, final float y, final float w, 
            final float h){
        panel.layout(x, y, w, h);
    } 

    
    /** 
     * Updates the bypass state of the bass section from the bass freq 
     * switch value. 
     * 
     */
    private void updateBypass(final Float f){
        // A switch value of 0.5 or more bypasses the bass section, and any lower value leaves it
        // active. For example, 1.0 bypasses and 0.0 does not.
        panel.bassSection.setBypassed(f >= 0.5f);
    }
    

    @Override
    public final void bind(final BypassableControl cb, final Channel dd, 
            final ChannelController<?> cc){
        
        // One model serves as both a listened source and a bound control, so it is fetched once
        // and kept.
        bassFreqSource = cb.getParam("bassfreq");
        bassFreqSource.addListener(this);
        
        panel.bassGain.bind(cb.getParam("bassgain"));
        panel.bassFreq.bind(bassFreqSource);
        panel.midFreq.bind(cb.getParam("midfreq"));
        panel.midGain.bind(cb.getParam("midgain"));
        panel.tenKGain.bind(cb.getParam("10kGain"));
        panel.level.bind(cb.getParam("level"));
        panel.peakNotch.bind(cb.getParam("peaknotch"));
        panel.phase.bind(cb.getParam("phase"));
        
        // The bypass state is set from the current value so it is right straight after bind,
        // without waiting for a change.
        updateBypass(bassFreqSource.getValue());
        
    } 
    
    
    @Override
    public final void dataChanged(final Float value, final Object source){
        // Each change notice reapplies the 0.5 threshold to the new value.
        updateBypass(value);
    }
    
}

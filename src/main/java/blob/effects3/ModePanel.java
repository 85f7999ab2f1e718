/*
 * Binds a ModeView's delay, depth, drive and volume controls and its header to a ParamControl. The
 * tone model becomes five options, each wrapped in a FloatEqualityConverter with one of the values
 * 0 to 4. The panel also listens on that tone model: when the tone becomes 4, it sets the first
 * four options checked. The model is stored so that dispose can remove the listener.
 */
package blob.effects3;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.channel.Channel;
import blob.control.FloatEqualityConverter;
import blob.mixer20.ChannelController;
import blob.editor.ModeView;
import blob.effect.ParamControl;
import blob.node.NodeBase;
import blob.stage.ScreenManager;
import blob.style.HeaderStyle;
import blob.tree4.ControlBase;

/**
 * Panel binding an effect's parameters to a ModeView. 
 * 
 */
public final class ModePanel extends NodeBase <ParamControl> 
        implements ChangeListener <Float> {
    
    private final EffectPanel <ModeView> panel = new EffectPanel<> (context, 
            new ModeView(context));

    /**
     * The tone model from the last bind, or null until bind has run.
     */
    private ValueModel <Float> valueSource;
    
    public ModePanel(final ScreenManager m){
        
        super(m);
        
        addChild(panel);
        
    } 


    @Override
    public final void dispose(){
        super.dispose();
        // The null check covers a panel that is disposed before bind ever ran.
        if (valueSource != null)
            valueSource.removeListener(this);
    }


    @Override
    public final void onBoundsChanged(){
        panel.layout(boundsX, boundsY, boundsWidth, boundsHeight);
    } 


    @Override
    public final void bind(final ParamControl d, final Channel dd,
            final ChannelController<?> cc){
        
        panel.applyState(d, dd);
        panel.target.delay.bind(d.getDelay());
        panel.target.depth.bind(d.getDepth());
        panel.target.drive.bind(d.getDrive());
        panel.target.volume.bind(d.getVolume());
        panel.target.header.setStyle(HeaderStyle.STANDARD, true);
        panel.target.header.setParameters(d.parameters);
        
        // One option per tone value.
        valueSource = d.getTone();
        // All five converters share the same tone model, and each is paired with its own value.
        panel.target.tone0.bind( new FloatEqualityConverter(valueSource, 0f));
        panel.target.tone1.bind( new FloatEqualityConverter(valueSource, 1f));
        panel.target.tone2.bind( new FloatEqualityConverter(valueSource, 2f));
        panel.target.tone3.bind( new FloatEqualityConverter(valueSource, 3f));
        panel.target.tone4.bind( new FloatEqualityConverter(valueSource, 4f));
        
        // Listen for tone changes.
        valueSource.addListener(this);
        
    }

    @Override
    public final void dataChanged(final Float value, final Object source){
       
        // Only a tone of exactly 4 leads to any action here. At 4, options 0 to 3 are set checked,
        // and tone4 is left to its converter.
        if (value != 4f)
            return;
        
        panel.target.tone0.setChecked(true);
        panel.target.tone1.setChecked(true);
        panel.target.tone2.setChecked(true);
        panel.target.tone3.setChecked(true);
        
    }
    
}

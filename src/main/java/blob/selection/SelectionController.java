/*
 * Knob-backed data controller. After the base load, it binds the title and, for content of type 2,
 * attaches a mixer panel factory to the view. It then derives the color, creates a MeterBinding
 * and binds the view to both. Events run the base refresh first and are then forwarded to the
 * meter binding.
 */
package blob.selection;

import blob.async.Promise;
import blob.style.ColorValue;
import blob.mixer20.ChannelController;
import blob.knob.AbstractKnob;
import blob.meter.MeterBinding;
import blob.channelpopup.MixerPanelFactory;
import blob.model.ColorValueFactory;
import blob.nodes.BaseNode;
import blob.stage.ScreenManager;
import blob.param.ParamFactory;

public class SelectionController< 
    T extends AbstractKnob, 
    C extends BaseNode> extends AbstractDataController<T, C> {
    
    private MeterBinding meterBinding;
    
    public SelectionController(ScreenManager screenManager, C content, T view) {
        super(screenManager, content, view);
    }

    @Override
    public Promise<Void> load() {
        return super.load().then(v -> {
        
            // The title is bound before the null check, so the empty state also has a bound title.
            view.bindTitle(titleProperty);
            
            if (content == null) {
                showEmpty();
                return;
            }
            
            // Only content of type 2 gets a mixer panel factory as the view's owner.
            if (content.getType() == 2) {
                MixerPanelFactory panelFactory = new MixerPanelFactory();
                ChannelController src = host.serviceContext.getPlayer();
                // The method reference defers reading the channel until the factory asks for it.
                panelFactory.setup(content::getChannel, src);           
                view.owner = panelFactory;
            }
            
            ColorValue color = ColorValueFactory.derive(content.getColorValue(), host.colorStart, host.colorEnd);
            
            // meterBinding stays null until a load completes with non-null content, which is why
            // onEvent checks it.
            meterBinding = new MeterBinding(content, false);
            view.bindSourceFull(
                meterBinding, 
                color, 
                host.getTitle());
        });
    }
    
    @Override
    public final void onEvent(Object owner, int topic, boolean force) {
        super.onEvent(owner, topic, force);
        // Forward event to meter ...
        if (meterBinding != null)
            meterBinding.onEvent(owner, topic, force);
    }

    @Override
    protected final void showData(ColorValue el) {
        view.setRange(el);
    }

    @Override
    protected final void showMessage(String msg) {
        view.setTitle(msg);
    }
    
    @Override
    protected final void showEmpty() {
        // The view is disposed before being bound to a constant 0 source labelled "Unassigned".
        view.dispose();
        view.bindSourceKey(
            ParamFactory.constant(Float.valueOf(0f)), 
            "Unassigned");
    }
    
}

package blob.host;

import blob.device.BaseDevice;
import blob.effect.EffectBase;
import blob.engine.ParamSource;
import blob.mix.ServiceContext;
import blob.model2.ValueModel;
import blob.param.ParamBuilder;
import blob.style.ColorValue;
import blob.util.ObservableRegistry;

/**
 * Controller of a console whose strips bind their values by address: the factory that binds them
 * and the effect it runs in.
 */
public abstract class HostContext extends ParamSource<BaseDevice> {

    public ParamBuilder bindings;
    /**
     * The service context the controller was started with, whose queue its strips run on.
     */
    public ServiceContext scheduler;
    /**
     * The scales that turn the values the console reports in its own form into the values of
     * the strips.
     */
    public final Converters converters = new Converters();

    /**
     * The scales by which the console's reported values are read, set by each console.
     */
    public static class Converters {
        /**
         * Reads the band values of a graphic equalizer as the console reports them.
         */
        public ColorValue frequencyConverter;
    }

    public HostContext(EffectBase context) {
        super(context);
    }

    @Override
    public ParamBuilder createBindingFactory() {
        scheduler = deviceConfig;
        bindings = super.createBindingFactory();
        return bindings;
    }

    /**
     * The handler sink of one strip: what the strip registers goes to the controller's registry.
     */
    public ObservableRegistry.Scope createScope() {
        return new ObservableRegistry.Scope() {
            @Override
            public void onRemoved(ValueModel<?> handler) {
                getRenderContext().onRemoved(handler);
            }

            @Override
            public void dispatch(ValueModel<?> handler, int type) {
                getRenderContext().dispatch(handler, type);
            }
        };
    }

    public final EffectBase getEffect() {
        return context;
    }
}

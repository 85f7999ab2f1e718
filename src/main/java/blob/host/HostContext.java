package blob.host;

import blob.device.BaseDevice;
import blob.effect.EffectBase;
import blob.mix.ServiceContext;
import blob.mixer20.ChannelController;
import blob.param.ParamBuilder;

/**
 * Controller of a console whose strips bind their values by address: the factory that binds them
 * and the effect it runs in.
 */
public abstract class HostContext extends ChannelController<BaseDevice> {

    public ParamBuilder bindings;
    /**
     * The service context the controller was started with, whose queue its strips run on.
     */
    public ServiceContext scheduler;

    public HostContext(EffectBase context) {
        super(context);
    }

    @Override
    public ParamBuilder createBindingFactory() {
        scheduler = deviceConfig;
        bindings = super.createBindingFactory();
        return bindings;
    }

    public final EffectBase getEffect() {
        return context;
    }
}

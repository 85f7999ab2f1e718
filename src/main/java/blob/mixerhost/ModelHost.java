package blob.mixerhost;

import blob.effect.EffectBase;
import blob.host.ControlHost;
import blob.mixermodel.ConsoleModel;

/**
 * A controller of a console model that makes its strips' value models with its own factory.
 */
public abstract class ModelHost extends ControlHost<ConsoleModel> {
    public final ValueFactory modelFactory = new ValueFactory(getRenderContext());

    protected ModelHost(EffectBase context) {
        super(context);
    }
}

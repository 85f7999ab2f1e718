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

    /**
     * Tells whoever lays out the strips that their visible flags changed: event 1 of the
     * service's bus, which rebuilds what depends on the strips.
     */
    public final void updateVisibility() {
        deviceConfig.getBus().dispatch(1, this, null);
    }
}

package blob.tap;

import blob.dynamics.DynamicsContext;
import blob.model.ModelFactory;

/**
 * Builds the tap model of a channel from its dynamics context.
 */
public abstract class TapModelFactory<C extends DynamicsContext> extends ModelFactory<TapModel, C> {

    protected TapModelFactory(C context) {
        super(context);
    }

    public abstract TapModel getModel();
}

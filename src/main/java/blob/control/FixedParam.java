package blob.control;

import blob.mix.ServiceContext;
import blob.param.Param;

/**
 * A parameter bound to no node of the console: it makes its value and text itself.
 */
public abstract class FixedParam extends Param {
    protected FixedParam(final String id, final ServiceContext services) {
        super(id, services);
    }

    @Override
    public boolean hasLevel() {
        return false;
    }
}

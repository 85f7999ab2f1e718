package blob.feed;

import blob.bound.BoundedParameter;
import blob.engine.EngineHost;

import java.util.ArrayList;
import java.util.List;

/**
 * The meters that a view of a console shows: a subclass binds them when the view is attached, and
 * each attach starts the list anew.
 */
public abstract class ViewerBase {
    protected final EngineHost host;
    private final List<BoundedParameter> meters = new ArrayList<>();

    public ViewerBase(EngineHost host) {
        this.host = host;
    }

    public void attach() {
        meters.clear();
    }

    protected final void bind(BoundedParameter meter) {
        meters.add(meter);
    }
}

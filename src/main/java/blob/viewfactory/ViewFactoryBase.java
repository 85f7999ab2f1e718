package blob.viewfactory;

import blob.stage.ScreenManager;
import blob.views.ViewBase;

/**
 * Makes the view of a channel from its name; each console gives the view its own strip.
 */
public abstract class ViewFactoryBase {
    protected final ScreenManager context;

    public ViewFactoryBase(final ScreenManager context) {
        this.context = context;
    }

    public abstract ViewBase createView(final String name);
}

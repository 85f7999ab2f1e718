package blob.views;

import blob.eq4.FilterBar;
import blob.stage.ScreenManager;

/**
 * The PEQ bar of this console's overview.
 */
public final class FilterBarImpl extends FilterBar {
    public FilterBarImpl(final ScreenManager context) {
        super(context);
    }
}

package blob.chstrip;

import blob.control.BaseControl;
import blob.lookup.FoundItem;
import blob.mix.ServiceContext;
import blob.strip8.StripItem;
import blob.strip8.StripLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The controls of one channel strip layout: one for each item of its settings that the registry
 * knows, in item order. The strips that show the layout read them from here.
 */
public final class ChStripController {
    public final StripLayout itemSet;
    public final Config config = new Config();
    public final List<BaseControl<?>> bindings = new ArrayList<>();
    private final ChStripRegistry registry;

    public ChStripController(StripLayout itemSet, ServiceContext host) {
        this.itemSet = itemSet;
        this.registry = new ChStripRegistry(null, host);
        rebuild();
    }

    /**
     * Builds the controls again from the current items and takes over the fit settings.
     */
    public final void rebuild() {
        config.priorityFit = itemSet.autoLayout;
        config.autoFit = itemSet.autoResizeHiddenItems;
        bindings.clear();
        for (StripItem item : itemSet.items) {
            BaseControl<?> control = registry.create(item, itemSet);
            if (control != null) {
                control.load();
                bindings.add(control);
            }
        }
    }

    /**
     * The item of the given id held by one of the controls, or null.
     */
    public final FoundItem find(String id) {
        FoundItem found;
        for (BaseControl<?> control : bindings) {
            if ((found = control.findItem(id)) != null) return found;
        }
        return null;
    }

    /**
     * How the strips fit the controls into their height.
     */
    public static final class Config {
        public boolean priorityFit;
        public boolean autoFit;
    }
}

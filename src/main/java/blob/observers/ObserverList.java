package blob.observers;

import blob.storage.Persistable;

import java.util.ArrayList;
import java.util.List;

/**
 * The parts of a console session registered with the service; cleared when the session stops.
 */
public final class ObserverList {
    public final List<Persistable> items = new ArrayList<>();

    public final void register(Persistable item) {
        items.add(item);
    }

    public final void unregister(Persistable item) {
        items.remove(item);
    }
}

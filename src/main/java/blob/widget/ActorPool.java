package blob.widget;

import blob.util.ObservableRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * Widgets kept for reuse: asked for a number of them, it makes the missing ones with its factory,
 * shows that many and hides the rest.
 */
public final class ActorPool<T extends Widget> {
    private final ObservableRegistry<T> factory;
    public final List<T> items = new ArrayList<>();

    public ActorPool(ObservableRegistry<T> factory) {
        this.factory = factory;
    }

    /**
     * All pooled widgets, the first count of them visible and the others hidden.
     */
    public List<T> freeFrom(int count) {
        while (items.size() < count) {
            items.add(factory.get());
        }
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setVisible(i < count);
        }
        return items;
    }

    /**
     * The first count pooled widgets, shown; the others are hidden.
     */
    public List<T> obtain(int count) {
        return freeFrom(count).subList(0, count);
    }
}

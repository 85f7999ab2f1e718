package blob.store;

import blob.control.ControlNode;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Actions kept by key in the order they were first stored; an action added without a key is kept
 * under its own id.
 */
public final class ActionStore implements Iterable<ControlNode> {
    private final Map<String, ControlNode> actions = new LinkedHashMap<>();
    /**
     * The list the stored actions are also written into, in place of the ones they replace; null
     * for a store of its own.
     */
    private final List<ControlNode> target;

    public ActionStore() {
        this.target = null;
    }

    /**
     * A store over the actions of the list, each under its own id; what is stored goes into the
     * list as well.
     */
    public ActionStore(List<ControlNode> target) {
        this.target = target;
        for (ControlNode action : target) {
            actions.put(action.getId(), action);
        }
    }

    public void put(String key, ControlNode action) {
        ControlNode old = actions.put(key, action);
        if (target != null) {
            int index = old == null ? -1 : target.indexOf(old);
            if (index >= 0) {
                target.set(index, action);
            } else if (!target.contains(action)) {
                target.add(action);
            }
        }
    }

    public void add(ControlNode action) {
        put(action.getId(), action);
    }

    /**
     * The action stored under the key, or null.
     */
    public ControlNode get(String key) {
        return actions.get(key);
    }

    public boolean has(String key) {
        return actions.containsKey(key);
    }

    public int size() {
        return actions.size();
    }

    @Override
    public Iterator<ControlNode> iterator() {
        return actions.values().iterator();
    }
}

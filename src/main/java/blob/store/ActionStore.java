package blob.store;

import blob.control.ControlNode;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Actions kept by key in the order they were first stored; an action added without a key is kept
 * under its own id.
 */
public final class ActionStore implements Iterable<ControlNode> {
    private final Map<String, ControlNode> actions = new LinkedHashMap<>();

    public void put(String key, ControlNode action) {
        actions.put(key, action);
    }

    public void add(ControlNode action) {
        actions.put(action.getId(), action);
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

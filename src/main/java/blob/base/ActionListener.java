package blob.base;

/**
 * Receives an action picked for an item, with the action's number and the item.
 */
public interface ActionListener {
    void onAction(int action, Object item);
}

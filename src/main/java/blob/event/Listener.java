package blob.event;

/**
 * Told when the action a node offers is chosen, or when it is cancelled.
 */
public interface Listener {
    void onAction();

    void onCancel();
}

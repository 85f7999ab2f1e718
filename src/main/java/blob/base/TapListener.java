package blob.base;

/**
 * Receives a long press, with the id of what was pressed.
 */
public interface TapListener {
    void onLongClick(int id);
}

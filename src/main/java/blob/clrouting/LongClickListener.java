package blob.clrouting;

/**
 * Receives a long press, with the id of what was pressed.
 */
public interface LongClickListener {
    void onLongClick(int id);
}

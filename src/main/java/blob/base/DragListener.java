package blob.base;

/**
 * Receives a drag, as the scaled finger movement since the last one reported.
 */
public interface DragListener {
    void onTap(float delta);
}

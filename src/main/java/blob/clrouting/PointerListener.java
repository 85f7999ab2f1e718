package blob.clrouting;

/**
 * Follows a pointer held on an item of a list: the menu of the item is shown on the hold, and
 * the pointer's moves, click and release are passed on.
 */
public interface PointerListener {
    void showItemMenu(int index);

    void onPointerMove(float x, float y);

    void onPointerClick(float x, float y, int count);

    void onPointerRelease();
}

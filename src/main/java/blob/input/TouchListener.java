package blob.input;

/**
 * Told of each touch on a window, with its time and screen position.
 */
public interface TouchListener {
    void onTouch(long touchTime, float screenX, float screenY);
}

package blob.input;

/**
 * A widget that takes a press, the drags after it and its release, at points of its own.
 */
public interface TouchTarget {
    boolean onPress(float x, float y, int pointer);

    void onDrag(float x, float y);

    void onRelease(float x, float y, int pointer);
}

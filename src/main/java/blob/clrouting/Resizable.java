package blob.clrouting;

/**
 * A view that is laid out into bounds given from outside.
 */
public interface Resizable {
    void layout(float x, float y, float width, float height);
}

package blob.label;

/**
 * A view drawn in a number of levels, such as the bands of an equalizer graph.
 */
public interface DepthWidget {
    void setDepth(int depth);
}

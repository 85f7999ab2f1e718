package blob.label;

/**
 * A view whose click tells its listener its depth: the item of the overview it stands for (1 the
 * gate, 3 the dynamics, 2 and 6 the equalizers).
 */
public interface DepthWidget {
    void setDepth(int depth);
}

package blob.block;

/**
 * The block of a slot that holds no effect: no parameters.
 */
public class EmptyBlock<T> extends BlockIndex<T> {
    public EmptyBlock(T effect) {
        super(effect);
    }

    @Override
    public void init() {
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public String getGroup() {
        return "";
    }
}

package blob.effects;

/**
 * The block of a slot whose type has no effect of its own: no parameters.
 */
public final class DefaultNode<T> extends ParamGroupNode<T> {
    public DefaultNode(T effect) {
        super(effect, 1);
    }

    @Override
    public void build() {
    }

    @Override
    public String getName() {
        return "None";
    }

    @Override
    public String getCategory() {
        return "";
    }
}

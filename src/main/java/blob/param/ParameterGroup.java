package blob.param;

/**
 * A parameter that holds other parameters and groups, found by their keys.
 */
public class ParameterGroup extends Parameter {

    public ParameterGroup(String key) {
        super(key);
    }

    /**
     * The child parameter of the given key, or null.
     */
    public final Parameter parameter(String key) {
        for (Parameter child : children()) {
            if (child.key().equals(key)) {
                return child;
            }
        }
        return null;
    }

    /**
     * The child group of the given key, or null.
     */
    public final ParameterGroup group(String key) {
        Parameter child = parameter(key);
        return child instanceof ParameterGroup ? (ParameterGroup) child : null;
    }
}

package blob.values;

import blob.style.ColorValue;

/**
 * A plain scale that only carries a name, for a value that has no scale of its own.
 */
public class NamedValue extends ColorValue {
    private final String name;

    public NamedValue(String name) {
        super(0.0f);
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}

package blob.parameter;

/**
 * A whole-number value read from a console's meter stream.
 */
public class IntParameter {

    protected int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}

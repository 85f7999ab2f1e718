package blob.input;

/**
 * An input of the console with the value it carries.
 */
public class Input<T> {
    private final T value;

    public Input(T value) {
        this.value = value;
    }

    public T value() {
        return value;
    }
}

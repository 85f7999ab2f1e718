package blob.message;

/**
 * One received or outgoing message: the key it is addressed to, its first value and all its
 * arguments. Parsers reuse one instance, so a listener copies what it keeps.
 */
public class KeyValue {
    public String key;
    public Object value;
    public Object[] args;

    public KeyValue() {
    }

    public KeyValue(final String key) {
        this.key = key;
    }
}

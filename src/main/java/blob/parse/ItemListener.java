package blob.parse;

/**
 * Receives the fields of a value that a ValueParser splits, one call per field.
 */
public interface ItemListener {
    void itemParsed(int index, String value);
}

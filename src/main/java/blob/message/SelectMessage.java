package blob.message;

/**
 * A row picked in a list, posted to the screen under the code of the list it was picked from.
 */
public class SelectMessage {
    public final int code;
    public int row;

    public SelectMessage(final int code) {
        this.code = code;
    }
}

package blob.item;

/**
 * An item a browser lists: its name and the size of the data it holds.
 */
public interface BrowserItem {

    String getName();

    /**
     * Size in bytes; zero or less when unknown.
     */
    long getSize();
}

package blob.widget;

/**
 * Callback that receives an integer index.
 */
public interface IndexListener {
    void onIndexChanged(int selectedIndex);
}

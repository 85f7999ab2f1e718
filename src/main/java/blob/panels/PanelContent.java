package blob.panels;

/**
 * Content that a panel shows and binds to what it is opened for.
 */
public interface PanelContent {
}

package blob.window;

/**
 * Listener for created windows.
 */
public interface WindowListener {

    /**
     * Called once for each newly created project window.
     */
    void windowCreated(ProjectWindow window);

}

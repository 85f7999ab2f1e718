package blob.scene;

/**
 * Thrown when a scene cannot be loaded.
 */
public class SceneLoadException extends Exception {
    public SceneLoadException(String message) {
        super(message);
    }
}

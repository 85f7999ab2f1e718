package blob.commands;

/**
 * A request that loads the scene of the given id.
 */
public class SceneRequest {

    public String id;

    public SceneRequest() {
    }
}

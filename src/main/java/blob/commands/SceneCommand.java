package blob.commands;

/**
 * A command that stores or recalls a scene of the console: the scene's id, its name and its
 * comment.
 */
public class SceneCommand {

    public String id;

    public String name;

    public String comment;

    public SceneCommand() {
    }
}

package blob.commands;

/**
 * A command that stores or recalls a scene of the console: the scene's id, its title and its
 * comment.
 */
public class SceneCommand {

    public String id;

    public String title;

    public String comment;

    public SceneCommand() {
    }
}

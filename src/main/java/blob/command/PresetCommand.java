package blob.command;

/**
 * A command that acts on a channel preset of the console: the kind of action, the preset's name
 * and the channel it is for.
 */
public class PresetCommand {

    public int type;

    public String name;

    public int channel;

    public PresetCommand() {
    }
}

package blob.commands;

/**
 * A command sent to the console on a message channel such as "dsp": the path it addresses.
 */
public class CommandTarget {

    public String path;

    public CommandTarget() {
    }
}

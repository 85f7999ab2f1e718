package blob.offline;

/**
 * A preset that an offline console lists as built in: the bus it belongs to and its name.
 */
public class PresetInfo {
    public int bus;
    protected String name;

    public String getName() {
        return name;
    }
}

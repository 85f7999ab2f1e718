package blob.layout;

/**
 * A numbered place within a group.
 */
public class Slot {

    public int index;

    public Slot() {
    }
}

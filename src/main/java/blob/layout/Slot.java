package blob.layout;

/**
 * A numbered place within a group.
 */
public class Slot {

    public int index;
    public String label;

    public Slot() {
    }

    public Slot(int index) {
        this.index = index;
    }
}

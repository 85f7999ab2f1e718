package blob.insert;

/**
 * A command sent to the console on the "ins" channel: patches the insert at a position from a
 * source group and slot to a destination group and slot.
 */
public class InsertPatch {

    public int position;
    public int group;
    public int slot;
    public int destGroup;
    public int destSlot;

    public InsertPatch() {
    }
}

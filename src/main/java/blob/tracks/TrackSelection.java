package blob.tracks;

import blob.layout.Slot;

import java.util.ArrayList;
import java.util.List;

/**
 * The track being selected: its index and the slots of its strips.
 */
public class TrackSelection {
    public int index = -1;
    public final List<Slot> slots = new ArrayList<>();

    public void clear() {
        slots.clear();
    }

    public void add(Slot slot) {
        slots.add(slot);
    }
}

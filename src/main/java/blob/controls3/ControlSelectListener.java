package blob.controls3;

/**
 * Told when a MIDI control is picked, with the id of the entry that picked it.
 */
public interface ControlSelectListener {
   void onControlSelected(ControlBase control, int id);
}

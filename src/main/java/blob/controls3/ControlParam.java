package blob.controls3;

/**
 * One kind of MIDI control: its name and the number that identifies it.
 */
public final class ControlParam {
   public final String label;
   public final int value;

   public ControlParam(String label, int value) {
      this.label = label;
      this.value = value;
   }
}

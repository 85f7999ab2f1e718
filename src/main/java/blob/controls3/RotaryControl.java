/*
 * Relative encoder that turns incoming step messages into a stored position and writes that
 * position as the level of the tracks bound to its single mapping. setValue decodes the direction
 * and step count, may rescale the step from the first active track's color value, then clamps the
 * new position and pushes it. onChange resynchronizes the position when the level changes from
 * elsewhere, and refresh then sends the level back scaled by range and offset. load and save
 * persist the encoder settings.
 */
package blob.controls3;

import blob.config.ApplicationContext;
import blob.device5.MidiDevice;
import blob.mix.ServiceContext;
import blob.controls.ControlNode;
import blob.math.FloatUtil;
import blob.model2.ValueModel;
import blob.sections.ControlList;
import blob.tracks.Track;
import blob.style.ColorValue;

public class RotaryControl extends ControlBase {
   /**
    * Last level written to or read back from the binding; relative steps are added to it, so it
    * has to follow outside changes through onChange.
    */
   private float position = 0f;

   /**
    * The MIDI CC value for increments.
    */
   public int incrementValue = 1;

   /**
    * The MIDI CC value for decrements.
    */
   public int decrementValue = 127 - 26;

   /**
    * If true, the value is coded in the remaining bits (values above 64 decrement, amount = value &amp; 0x0F).
    */
   public boolean supportsMultipleSteps = true;

   /**
    * If true, direction is inverted.
    */
   public boolean invert = false;

   /**
    * The amount of increments/decrement per encoder click.
    */
   public float fact = 1f;

   public RotaryControl(final ServiceContext svc, final MidiDevice mid_d_tr) {
      super(svc, mid_d_tr);
      title = "Rotary";
      setType(1);
   }

   @Override
   protected final void initMappings() {
      mappings.add(new ControlNode("main", "Main", 500, new int[] {2, 4}, new int[] {2}));
   }

   @Override
   public final ValueModel<?> getModel() {
      return null;
   }

   @Override
   public boolean load(final ApplicationContext con) {
      incrementValue = con.getInt("incrementValue", incrementValue);
      decrementValue = con.getInt("decrementValue", decrementValue);
      fact = con.getFloat("fact", 1f);
      supportsMultipleSteps = con.getBoolean("supportsMultipleSteps", supportsMultipleSteps);
      invert = con.getBoolean("invert", invert);
      return super.load(con);
   }

   @Override
   public void refresh() {
      final ControlList tracks;

      if ((tracks = mappings.get(0).binding).isEmpty()) {
         return;
      }
      sendValue(Math.round(FloatUtil.clamp(tracks.getLevel()) * range + offset));
   }

   @Override
   protected final void save(final ApplicationContext con) {
      con.setInt("incrementValue", incrementValue);
      con.setInt("decrementValue", decrementValue);
      con.setBoolean("supportsMultipleSteps", supportsMultipleSteps);
      con.setFloat("fact", fact);
      con.setBoolean("invert", invert);
   }

   @Override
   public void setValue(final int value) {
      // This local fact is the step count and shadows the multiplier field, which is applied later
      // as this.fact.
      float fact = 1f;
      int dir = 1;

      if (supportsMultipleSteps) {
         // Example: value 3 gives three steps up and value 67 three steps down; value 64 gives
         // zero steps and leaves the position unchanged.
         fact = value & 0x0F;
         if (value > 64) {
            if (!invert) {
               dir = -1;
            }
         } else if (invert) {
            dir = -1;
         }
      } else if (value == decrementValue) {
         dir = -1;
      }

      float amount = fact * dir;

      for (final Track node : mappings.get(0).binding) {
         if (node.isActive()) {
            final ColorValue col;
            float limit;

            if ((col = node.getColorValue()) != null) {
               // Only the first active track is consulted. Example: step 0.01 gives limit 1 / 0.01
               // / 35 ≈ 2.86, so three clicks become 0.01 × 2.86 ≈ 0.029.
               float scaled = Math.min(limit = Math.max(.25f, 1f / col.step / 35f), fact);
               if (limit > 10f) {
                  scaled *= limit / 7f;
               }
               amount = col.step * scaled * dir;
            }
            break;
         }
      }

      position = FloatUtil.clamp(position + (amount) * this.fact);
      mappings.get(0).binding.setLevel(position, this);
   }

   @Override
   public final void onChange(final Object src, final int evt, final boolean live) {
      if (evt == 1) {
         return;
      }
      // Changes from other sources reset the position, so the next click starts from the actual
      // level.
      if (src != this) {
         position = this.mappings.get(0).binding.getLevel();
      }
      refresh();
   }
}

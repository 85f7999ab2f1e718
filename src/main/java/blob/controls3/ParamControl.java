package blob.controls3;

import blob.config.ApplicationContext;
import blob.controls.ControlNode;
import blob.device5.MidiDevice;
import blob.math.FloatUtil;
import blob.mix.ServiceContext;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;

/**
 * A fader of a MIDI device: the value it receives sets the level of its mapping, and the level is
 * sent back scaled to its range.
 */
public class ParamControl extends ControlBase implements ChangeListener<Object> {
   public int defaultValue;
   public int faderMode;
   public int inputMode;
   public int outputMode;
   protected int sentValue = -1;

   public ParamControl(final ServiceContext svc, final MidiDevice mid_d_tr) {
      super(svc, mid_d_tr);
      title = "Fader";
   }

   @Override
   protected void initMappings() {
      mappings.add(new ControlNode("main", "Main", 500, new int[] {2, 4}, new int[] {2}));
   }

   @Override
   public ValueModel<?> getModel() {
      return mappings.get(0).getModel();
   }

   /**
    * Mode 0 sends seven-bit values, any other mode fourteen-bit values.
    */
   public void setFaderMode(final int mode) {
      faderMode = mode;
      range = mode == 0 ? 127 : 16383;
      offset = 0;
   }

   public void setOutputMode(final int mode) {
      outputMode = mode;
   }

   /**
    * The value to send: the given one, or for -1 the mapping's level scaled to the range.
    */
   protected int valueFor(final int value) {
      if (value >= 0) {
         return value;
      }
      return Math.round(FloatUtil.clamp(mappings.get(0).binding.getLevel()) * range + offset);
   }

   public void update(final Float level, final Object context) {
      sentValue = valueFor(Math.round(FloatUtil.clamp(level) * range + offset));
      sendValue(sentValue);
   }

   @Override
   public void dataChanged(final Object value, final Object source) {
      update((Float) value, source);
   }

   @Override
   public void onChange(final Object source, final int event, final boolean live) {
      if (source != this) {
         refresh();
      }
   }

   @Override
   public void refresh() {
      sentValue = valueFor(-1);
      sendValue(sentValue);
   }

   @Override
   public void setValue(final int value) {
      mappings.get(0).binding.setLevel(FloatUtil.clamp((value - offset) / (float) range), this);
   }

   @Override
   protected void save(final ApplicationContext config) {
      config.put("name", title);
      config.put("faderMode", faderMode);
   }
}

package blob.controls3;

import blob.config.ApplicationContext;
import blob.control.NodeListener;
import blob.controls.ControlNode;
import blob.core.BaseAction;
import blob.device5.MidiDevice;
import blob.device5.MidiDriver;
import blob.editor.MixerEditor;
import blob.lookup.FoundItem;
import blob.mix.ServiceContext;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.param.Param;
import blob.surface2.BaseSurface;
import blob.tracks.Track;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * One control of a MIDI device: the message kind, channel and number it answers to, the mappings
 * that bind it to the mixer, and the last value it sent or received.
 */
public abstract class ControlBase implements FoundItem {
   private static final ControlParam[] PARAMS = {
      new ControlParam("Note", 0),
      new ControlParam("Relative CC", 1),
      new ControlParam("CC", 2),
      new ControlParam("Pitch Bend", 3)
   };

   protected final ServiceContext context;
   public MidiDevice port;
   public String title = "";
   public int lastValue;
   public int midiChannel;
   public int midiNumber;
   public int channel;
   public int range = 127;
   public int offset;
   protected int type;
   private String uid = UUID.randomUUID().toString();
   protected final List<ControlNode> mappings = new ArrayList<>();
   public ControlSelectListener selectListener;
   private boolean open;
   private final ChangeListener<Object> feedback = (value, source) -> onChange(source, 0, true);
   private final NodeListener paramFeedback = new NodeListener() {
      @Override
      public void onValueChanged(final Object source, final int index, final boolean major) {
         onChange(source, index, true);
      }

      @Override
      public void onReset() {
      }

      @Override
      public void onLoaded(final boolean loaded) {
      }
   };

   public ControlBase(final ServiceContext context, final MidiDevice port) {
      this.context = context;
      this.port = port;
      initMappings();
   }

   /**
    * The kinds of MIDI message a control can use, by name and key.
    */
   public static ControlParam[] params() {
      return PARAMS.clone();
   }

   protected abstract void initMappings();

   public abstract ValueModel<?> getModel();

   public abstract void onChange(Object source, int event, boolean live);

   public abstract void refresh();

   public abstract void setValue(int value);

   protected abstract void save(ApplicationContext config);

   /**
    * Null for controls the user added; a surface names the controls it creates.
    */
   public String getName() {
      return null;
   }

   public String getLabel() {
      return title;
   }

   public String getUid() {
      return uid;
   }

   @Override
   public String getId() {
      return uid;
   }

   public int getKey() {
      return type;
   }

   public void setType(final int type) {
      this.type = type;
   }

   public void setMidiChannel(final int channel) {
      this.midiChannel = channel;
   }

   public String getValueText() {
      return lastValue < 0 ? "" : String.valueOf(lastValue);
   }

   public boolean hasOptions() {
      return !mappings.isEmpty();
   }

   /**
    * The surface mode that created this control, or null when the user added it.
    */
   public BaseSurface getOverride() {
      return getName() == null || port == null ? null : port.currentMode;
   }

   public boolean isBidirectional() {
      return true;
   }

   public boolean isConnected() {
      return port != null && port.outputDriver.isOpen();
   }

   public void addTarget(final Track target) {
      mappings.get(0).binding.add((BaseAction) target);
      if (open) {
         listen(target, true);
      }
   }

   /**
    * While the control is open, a mapped parameter is started so it binds to the session, and a
    * change of a mapped value is told to the control, which sends it to the device. A parameter
    * binds its value when it has loaded, and again when its node changes, so the control hears of
    * its changes through the parameter and not through the value it holds at the start.
    */
   @SuppressWarnings("unchecked")
   private void listen(final Track target, final boolean on) {
      if (target instanceof Param) {
         final Param param = (Param) target;
         if (on) {
            param.addListener(paramFeedback);
            param.start();
         } else {
            param.removeListener(paramFeedback);
            param.stop();
         }
         return;
      }
      final ValueModel<Object> model = (ValueModel<Object>) target.getModel();
      if (model != null && on) {
         model.addListener(feedback);
      } else if (model != null) {
         model.removeListener(feedback);
      }
   }

   private void setFeedback(final boolean on) {
      if (open == on) {
         return;
      }
      open = on;
      for (final ControlNode node : mappings) {
         node.binding.feedback = on ? feedback : null;
         for (final Track target : node.binding) {
            listen(target, on);
         }
      }
   }

   public boolean load(final ApplicationContext config) {
      return loadCommon(config);
   }

   /**
    * Writes the control's settings and, for a control the user added, under "targets" the targets
    * of its main mapping, as load and configure read them back; a surface gives the controls it
    * names their targets itself.
    */
   public final void saveSettings(final ApplicationContext config) {
      save(config);
      if (getName() == null && !mappings.isEmpty()) {
         config.put("targets", mappings.get(0).binding.toConfig());
      }
   }

   /**
    * Adds the stored targets to the main mapping, each made by the editor.
    */
   public void configure(final ApplicationContext config, final MixerEditor editor) {
      mappings.get(0).binding.configure(config, editor);
   }

   protected boolean loadCommon(final ApplicationContext config) {
      uid = config.getString("uid", uid);
      midiChannel = config.getInt("channel", midiChannel);
      midiNumber = config.getInt("number", midiNumber);
      type = config.getInt("type", type);
      return true;
   }

   public boolean accepts(final int port, final int channel, final int code) {
      return channel == midiChannel && code == midiNumber;
   }

   public void onMidi(final int port, final int controller, final int value) {
      if (controller == midiNumber) {
         receiveValue(value);
      }
   }

   protected void receiveValue(final int value) {
      lastValue = value;
      setValue(value);
      if (selectListener != null) {
         selectListener.onControlSelected(this, midiNumber);
      }
   }

   public void sendValue(final int value) {
      if (value == lastValue || !isConnected()) {
         return;
      }
      lastValue = value;
      sendMessage(type, midiChannel, midiNumber, value);
   }

   protected void sendMessage(final int kind, final int channel, final int number, final int value) {
      if (!isConnected()) {
         return;
      }
      final MidiDriver<?> driver = port.outputDriver;
      switch (kind) {
         case 0:
            driver.noteOn(channel, number, value);
            break;
         case 1:
         case 2:
            driver.controlChange(channel, number, value);
            break;
         case 3:
            driver.pitchBend(channel, value);
            break;
         default:
            break;
      }
   }

   public void invalidate() {
      lastValue = -1;
   }

   public void onOpen() {
      lastValue = -1;
      setFeedback(true);
   }

   public void onClose() {
      lastValue = -1;
      setFeedback(false);
   }

   public void reset() {
      lastValue = -1;
   }

   public void release() {
      selectListener = null;
      setFeedback(false);
   }
}

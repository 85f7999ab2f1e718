/*
 * Button LED whose on and off colors are either fixed codes or taken from the color state of the
 * track bound to its first mapping. It subscribes to that track's ColorState model and calls
 * update on each change. It re-subscribes whenever the mapping changes or a color is first
 * requested. The ControlState accessors serve as storage: position holds the on color, level holds
 * the off color and touched holds the valueColor flag.
 */
package blob.lcd;

import blob.options.Option;
import blob.color.ColorState;
import blob.config.ApplicationContext;
import blob.device5.MidiDevice;
import blob.mix.ServiceContext;
import blob.controls.ControlNode;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.surface.ControlState;
import blob.surface.NamedControl;
import blob.tracks.Track;

/**
 * Button whose colors are either fixed or follow the color state of the first mapped control.
 *
 */
public final class ColorPicker extends NamedControl implements ControlState {
   /**
    * Fixed on and off color codes, used only while valueColor is false.
    */
   public int onColor = 20;
   public int offColor = 23;
   public boolean valueColor = true;
   private ValueModel<ColorState> ledState;
   /**
    * Held as one instance so that removeListener detaches the same object that addListener
    * attached.
    */
   private final ChangeListener<ColorState> stateListener = (state, src) -> update();

   public ColorPicker(final ServiceContext svc, final MidiDevice mid_d_tr, final String id, final String label, final int bri) {
      super(svc, mid_d_tr, id, label, 4, bri);
   }

   @Override
   public final int getPosition() {
      return onColor;
   }

   @Override
   public final void setPosition(final int onColor) {
      this.onColor = onColor;
   }

   @Override
   public final int getLevel() {
      return offColor;
   }

   @Override
   public final void setLevel(final int level) {
      offColor = level;
   }

   @Override
   public final boolean isTouched() {
      return valueColor;
   }

   @Override
   public final void setTouched(final boolean lit) {
      valueColor = lit;
   }

   /**
    * Named color codes offered for choosing the fixed on and off colors.
    */
   @Override
   public final Option<String>[] getLabels() {
      return new Option[] { Option.of("Off", 0b100110), 
                            Option.of("White", 0b10100),
                            Option.of("Dim white", 0b10111),
                            Option.of("Bright teal", 0b01101),
                            Option.of("Teal", 0b00000),
                            Option.of("Dim teal", 0b00100),
                            Option.of("Orange", 0b11000),
                            Option.of("Green", 0b10110),
                            Option.of("Dim green", 0b00011),
                            Option.of("Bright pink", 0b11001),
                            Option.of("Red/pink", 0b11011),
                            Option.of("Dim red/pink", 0b10101),
                            Option.of("Magenta", 0b10000),
                            Option.of("Dim magenta", 0b11010),
                            Option.of("Red", 0b00111),
                            Option.of("Dim red", 0b10001),
                            Option.of("Yellow", 0b00110),
                            Option.of("Dim yellow", 0b11100),
                            Option.of("Blue", 0b01000),
                            Option.of("Dim blue", 0b00001),
                            Option.of("Very dim blue", 0b00101),
                            Option.of("Light blue", 0b01100), };
   }

   @Override
   public final boolean load(final ApplicationContext con) {
      onColor = con.getInt("onColor", onColor);
      offColor = con.getInt("offColor", offColor);
      valueColor = con.getBoolean("valueColor", false);
      return super.load(con);
   }

   @Override
   public final void save(final ApplicationContext con) {
      super.save(con);
      con.setInt("onColor", onColor);
      con.setInt("offColor", offColor);
      con.setBoolean("valueColor", valueColor);
   }

   @Override
   public final int getColorOn() {
      return resolveColor(true);
   }

   @Override
   public final int getColorOff() {
      return resolveColor(false);
   }

   /**
    * Whatever mode is requested, messages go out as type 1 on the next MIDI channel; for example,
    * channel 0 becomes 1.
    */
   @Override
   public final void sendMessage(final int mode, final int midiCh, final int idx, final int col) {
      super.sendMessage(1, midiCh + 1, idx, col);
   }

   /**
    * Re-subscribes to the newly bound track's model before the inherited change handling runs.
    */
   @Override
   public final void onChanged(final Object src, final int evt, final boolean live) {
      refreshColor();
      super.onChanged(src, evt, live);
   }

   /**
    * Detaches from the previous model first, so changes on a track that is no longer bound stop
    * calling update; with no bound track it stops after detaching.
    */
   private void refreshColor() {
      final Track node;

      if (ledState != null) {
         ledState.removeListener(stateListener);
      }
      if ((node = mappings.get(0).binding.getTrack()) == null) {
         return;
      }
      // This assumes getModel never returns null for a mapped control.
      ledState = (ValueModel<ColorState>) node.getModel();
      ledState.addListener(stateListener);
   }

   /**
    * Subscribes lazily on first use. With no model available it returns code 38 for both states;
    * otherwise it returns the state-derived pair or the fixed colors, depending on valueColor.
    */
   private int resolveColor(final boolean on) {
      if (ledState == null) {
         refreshColor();
      }

      if (ledState == null) {
         return 38;
      }

      if (valueColor) {
         final ColorPair cp = mapColor(ledState.getValue());
         return on ? cp.onIndex : cp.offIndex;
      } else {
         return on ? this.onColor : this.offColor;
      }
   }

   /**
    * A null state and any index not listed share the same default pair, and indices 7 and 11 also
    * share one. Example: index 4 yields on 20 and off 6.
    */
   private static ColorPair mapColor(final ColorState state) {
      if (state == null) {
         return new ColorPair(0b10111);
      }

      switch (state.index) {
         case 7:
         case 11:
            return new ColorPair(0);
         case 0:
            return new ColorPair(0b10011);
         case 4:
            return new ColorPair(6);
         case 10:
            return new ColorPair(0b10000);
         case 9:
            return new ColorPair(24);
         case 2:
            return new ColorPair(8);
         case 1:
            return new ColorPair(15);
         case 8:
            return new ColorPair(27);
         default:
            return new ColorPair(0b10111);
      }
   }

   /**
    * Pairs a state-dependent off color with an on color that is always 20, the same as the default
    * fixed on color.
    */
   static final class ColorPair {
      public final int onIndex, offIndex;

      ColorPair(final int offIndex) {
         this.onIndex = 0b10100;
         this.offIndex = offIndex;
      }
   }
}

/*
 * Defines one mixer layout: how many strips each channel group holds, which groups route to which,
 * strip dimensions picked from the effect variant, and the eight color options of its spec. The
 * constructor sets lengths and routes before calling setup. Later lookups such as groupOf,
 * splitStrip and the stride methods read the resulting fields.
 */
package blob.mixer9;

import blob.channel.Channel;
import blob.device.BaseDevice;
import blob.color.ColorState;
import blob.device.DeviceSpec;
import blob.effect.EffectBase;
import blob.group.ChannelGroup;

import java.util.ArrayList;
import java.util.List;

public final class MixerLayout extends BaseDevice {
   /**
    * Read by splitStrip and by ChannelLabels.mapIndex; body's length is taken from it once in the
    * constructor, so changing gap later leaves body's length as it was.
    */
   public int gap = 6;
   public int stripWidth = 16;
   public int stripHeight = 16;

   public MixerLayout(EffectBase effect) {
      // Variant 1 gives 24 by 16, variant 2 gives 32 by 20, and any other variant keeps the 16 by
      // 16 defaults.
      if(effect.variant == 1) {
         this.stripWidth = 24;
         this.stripHeight = 16;
      }

      if(effect.variant == 2) {
         this.stripWidth = 32;
         this.stripHeight = 20;
      }

      this.root.length = 32;
      this.leftPanel.length = 3;
      this.leftPanel.stereo = true;
      this.rightPanel.length = 6;
      this.rightPanel.stereo = true;
      this.footer.length = 4;
      this.body.length = this.gap + 6;
      this.bodyLeft.length = 4;
      this.bodyRight.length = 1;
      this.bodyRight.stereo = true;
      this.extra.length = 8;
      this.root.addRoute(this.body);
      this.root.addRoute(this.footer);
      this.leftPanel.routes = this.root.routes;
      this.rightPanel.routes = this.root.routes;
      this.body.addRoute(this.body);
      this.body.addRoute(this.bodyLeft);
      this.bodyRight.addRoute(this.bodyLeft);
      // setup is called last, after every length and route above is in place.
      this.setup();
   }

   @Override
   public final List<Channel> getStrips() {
      // Eight groups in a fixed order that groupOf scans, so where groups overlap the earlier one
      // is returned, with root first.
      ArrayList groups;
      (groups = new ArrayList()).add(this.root);
      groups.add(this.leftPanel);
      groups.add(this.rightPanel);
      groups.add(this.body);
      groups.add(this.footer);
      groups.add(this.bodyLeft);
      groups.add(this.bodyRight);
      groups.add(this.extra);
      return groups;
   }

   public final ChannelGroup[] splitStrip() {
      ChannelGroup first = new ChannelGroup(this.body);
      ChannelGroup second = new ChannelGroup(this.body);
      // With the default gap 6 and body length 12, first keeps the first six strips and second
      // starts six further on with the remaining six, both working from body's copied start and
      // length.
      first.length = this.gap;
      second.start += first.length;
      second.length -= first.length;
      return new ChannelGroup[]{first, second};
   }

   /**
    * The group whose strips take the given position, as setup placed them; null when none does.
    */
   public final ChannelGroup groupOf(int position) {
      for (Channel strip : getStrips()) {
         // The range is half open, so a group with start 4 and width 3 covers positions 4 to 6;
         // entries that aren't ChannelGroups are skipped.
         if (strip instanceof ChannelGroup && position >= strip.start && position < strip.start + strip.getWidth()) {
            return (ChannelGroup) strip;
         }
      }
      return null;
   }

   /**
    * How many addresses apart the channels of an address table are: one for each local input.
    */
   public final int channelStride() {
      return this.stripWidth;
   }

   /**
    * The stride of the tables that count the remote inputs instead.
    */
   public final int alternateStride() {
      return this.stripHeight;
   }

   /**
    * The length of one block of a strip's addresses: two for each local input.
    */
   public final int sectionSize() {
      return this.stripWidth * 2;
   }

   public final float getRowHeight() {
      return 18.0F;
   }

   @Override
   public final DeviceSpec createSpec() {
      return new MixerLayout.MixerItemList();
   }

   @Override
   public final String getModelName() {
      return "qu5";
   }

   public static final class MixerItemList extends DeviceSpec {
      @Override
      public final List<ColorState> colorStates(int index) {
         // The first two numbers run 1 to 8 and 0 to 7, and the fifth entry spells out its name
         // and style in place of a preset.
         ArrayList states;
         (states = new ArrayList()).add(new ColorState(1, 0, ColorState.preset(4)));
         states.add(new ColorState(2, 1, ColorState.preset(0)));
         states.add(new ColorState(3, 2, ColorState.preset(1)));
         states.add(new ColorState(4, 3, ColorState.preset(2)));
         states.add(new ColorState(5, 4, "Dark Blue", "mixer-mtw-blue1", 2, 2));
         states.add(new ColorState(6, 5, ColorState.preset(8)));
         states.add(new ColorState(7, 6, ColorState.preset(10)));
         states.add(new ColorState(8, 7, ColorState.preset(3)));
         return states;
      }
   }
}

/*
 * Supplies the mixer's fixed 16-entry color palette and a fixed list of preset names.
 */
package blob.palette;

import blob.color.ColorState;
import blob.device.DeviceSpec;

import java.util.ArrayList;
import java.util.List;

/**
 * MixerPalette — the 16-color mixer palette.
 */
public final class MixerPalette extends DeviceSpec
{
   @Override
   public final java.util.List<ColorState> colorStates(int mode) {
      // Each call builds a new list and ignores mode. Each entry's first argument equals its list
      // index, 0 to 15.
      ArrayList colors;
      (colors = new ArrayList()).add(new ColorState(0, 0xFF64FFC8, "Cyan", "mixer-cyan", 7, 0));
      colors.add(new ColorState(1, 0xFF00C8FF, "Light blue", "mixer-mhd-blue1", 2, 0));
      colors.add(new ColorState(2, 0xFF0000FF, "Blue", "mixer-blue", 2, 0));
      colors.add(new ColorState(3, 0xFF9696FF, "Lavender", "mixer-mhd-lavender", 8, 2));
      colors.add(new ColorState(4, 0xFF960096, "Purple", "mixer-purple", 8, 0));
      colors.add(new ColorState(5, 0xFFFF00C8, "Pink", "mixer-magenta", 10, 0));
      colors.add(new ColorState(6, 0xFFFF0000, "Red", "mixer-red", 0, 0));
      colors.add(new ColorState(7, 0xFFFF5500, "Orange", "mixer-orange", 9, 0));
      colors.add(new ColorState(8, 0xFFFFC800, "Light yellow", "mixer-mhd-yellow1", 4, 1));
      colors.add(new ColorState(9, 0xFFFFFF00, "Yellow", "mixer-yellow", 4, 0));
      colors.add(new ColorState(10, 0xFF00FF00, "Green", "mixer-green", 1, 0));
      colors.add(new ColorState(11, 0xFF327800, "Dark green", "mixer-mhd-green1", 1, 2));
      colors.add(new ColorState(12, 0xFF007878, "Teal", "mixer-teal", 11, 0));
      // -1 and -16777216 are 0xFFFFFFFF and 0xFF000000 written as signed ints, so these entries
      // also carry an all-ones top byte like the rest.
      colors.add(new ColorState(13, -1, "White", "mixer-white", 3, 0));
      colors.add(new ColorState(14, 0xFF575757, "Grey", "mixer-gray", 3, 0));
      colors.add(new ColorState(15, -16777216, "Black", "mixer-black", 5, 0));
      return colors;
   }

   @Override
   public final java.util.List<String> presetNames() {
      ArrayList names;
      (names = new ArrayList()).add("common-peq-5");
      names.add("common-peq-3");
      names.add("common-peq-6");
      names.add("common-peq-7");
      names.add("common-peq-4");
      names.add("common-peq-1");
      return names;
   }
}

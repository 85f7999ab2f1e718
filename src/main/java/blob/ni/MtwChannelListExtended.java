/*
 * Supplies a fixed list of eighteen colour states for this device spec. Some entries are spelled
 * out with a name, a key and two numbers, and the rest are taken from ColorState.preset.
 */
package blob.ni;

import blob.device.DeviceSpec;

import java.util.ArrayList;
import java.util.List;

public final class MtwChannelListExtended extends DeviceSpec {
   @Override
   public final List<blob.color.ColorState> colorStates(int bitRate) {
      // A new list is built on each call and bitRate is never read, so every rate gets the same
      // entries. In each entry the first number is one less than the second, running from 0/1 up
      // to 17/18.
      List<blob.color.ColorState> list = new ArrayList<>();
      list.add(new blob.color.ColorState(0, 1, "Blue", "mixer-mtw-blue1", 2, 0));
      list.add(new blob.color.ColorState(1, 2, "Blue", "mixer-mtw-blue2", 2, 1));
      list.add(new blob.color.ColorState(2, 3, "Blue", "mixer-mtw-blue3", 2, 2));
      list.add(new blob.color.ColorState(3, 4, blob.color.ColorState.preset(7)));
      list.add(new blob.color.ColorState(4, 5, blob.color.ColorState.preset(1)));
      list.add(new blob.color.ColorState(5, 6, "Yellow", "mixer-mtw-yellow1", 4, 2));
      list.add(new blob.color.ColorState(6, 7, blob.color.ColorState.preset(4)));
      // Unlike the primary list, slot 7 here is a named brown entry rather than preset(9), which
      // moves to slot 12.
      list.add(new blob.color.ColorState(7, 8, "Brown", "mixer-mtw-brown", 9, 2));
      list.add(new blob.color.ColorState(8, 9, blob.color.ColorState.preset(0)));
      list.add(new blob.color.ColorState(9, 10, "Red", "mixer-mtw-red1", 0, 1));
      list.add(new blob.color.ColorState(10, 11, "Pink", "mixer-mtw-pink1", 10, 0));
      list.add(new blob.color.ColorState(11, 12, blob.color.ColorState.preset(8)));
      list.add(new blob.color.ColorState(12, 13, blob.color.ColorState.preset(9)));
      list.add(new blob.color.ColorState(13, 14, "Blue", "mixer-mtw-blue4", 2, 1));
      list.add(new blob.color.ColorState(14, 15, "Orange", "mixer-mtw-orRed1", 0, 2));
      list.add(new blob.color.ColorState(15, 16, blob.color.ColorState.preset(11)));
      list.add(new blob.color.ColorState(16, 17, blob.color.ColorState.preset(12)));
      list.add(new blob.color.ColorState(17, 18, blob.color.ColorState.preset(3)));
      return list;
   }
}

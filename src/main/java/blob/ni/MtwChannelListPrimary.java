/*
 * Supplies a fixed list of twelve colour states for this device spec, mixing named entries with
 * ColorState.preset values.
 */
package blob.ni;

import blob.device.DeviceSpec;

import java.util.ArrayList;
import java.util.List;

public final class MtwChannelListPrimary extends DeviceSpec {
   @Override
   public final List<blob.color.ColorState> colorStates(int bitRate) {
      // bitRate is not read, and each call returns a new list. The first number of each entry is
      // one less than the second, from 0/1 to 11/12.
      List<blob.color.ColorState> list = new ArrayList<>();
      list.add(new blob.color.ColorState(0, 1, "Blue", "mixer-mtw-blue1", 2, 0));
      list.add(new blob.color.ColorState(1, 2, "Blue", "mixer-mtw-blue2", 2, 1));
      list.add(new blob.color.ColorState(2, 3, "Blue", "mixer-mtw-blue3", 2, 2));
      list.add(new blob.color.ColorState(3, 4, blob.color.ColorState.preset(7)));
      list.add(new blob.color.ColorState(4, 5, blob.color.ColorState.preset(1)));
      list.add(new blob.color.ColorState(5, 6, "Yellow", "mixer-mtw-yellow1", 4, 2));
      list.add(new blob.color.ColorState(6, 7, blob.color.ColorState.preset(4)));
      list.add(new blob.color.ColorState(7, 8, blob.color.ColorState.preset(9)));
      list.add(new blob.color.ColorState(8, 9, blob.color.ColorState.preset(0)));
      list.add(new blob.color.ColorState(9, 10, "Red", "mixer-mtw-red1", 0, 1));
      // The last number of this pink entry is 1, where the extended list uses 0 for the same slot.
      list.add(new blob.color.ColorState(10, 11, "Pink", "mixer-mtw-pink1", 10, 1));
      list.add(new blob.color.ColorState(11, 12, blob.color.ColorState.preset(8)));
      return list;
   }
}

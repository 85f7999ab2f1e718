/*
 * Gives the colour list for a device id. Every id gets black at code 0 and then six presets in a
 * fixed order.
 */
package blob.mixer21;

import blob.color.ColorState;
import blob.device.DeviceSpec;

import java.util.ArrayList;
import java.util.List;

public final class MixerOptions extends DeviceSpec
{

	@Override
	public final List<ColorState> colorStates(int id)
	{
		List list = new ArrayList();
		// Ids 4 and 6 use codes 128 to 133 for the same presets that other ids code as 1 to 6.
		if ((id == 4) || (id == 6))
		{
			list.add(new ColorState(0, 0, "Black", "mixer-black", 3, 0));
			list.add(new ColorState(1, 128, ColorState.preset(0)));
			list.add(new ColorState(2, 129, ColorState.preset(9)));
			list.add(new ColorState(3, 130, ColorState.preset(4)));
			list.add(new ColorState(4, 131, ColorState.preset(1)));
			list.add(new ColorState(5, 132, ColorState.preset(2)));
			list.add(new ColorState(6, 133, ColorState.preset(8)));
			return list;
		}
		list.add(new ColorState(0, 0, "Black", "mixer-black", 3, 0));
		list.add(new ColorState(1, 1, ColorState.preset(0)));
		list.add(new ColorState(2, 2, ColorState.preset(9)));
		list.add(new ColorState(3, 3, ColorState.preset(4)));
		list.add(new ColorState(4, 4, ColorState.preset(1)));
		list.add(new ColorState(5, 5, ColorState.preset(2)));
		list.add(new ColorState(6, 6, ColorState.preset(8)));
		return list;
	}

}

/*
 * Supplies a fixed colour palette for the mixer model, pairing numbered states with presets.
 */
package blob.vv;

import blob.device.DeviceSpec;
import blob.color.ColorState;

import java.util.ArrayList;
import java.util.List;

public final class MixerModelList extends DeviceSpec
{
	@Override
	public final List<ColorState> colorStates(int groups)
	{
		// The list is the same for any groups value. Numbers 0 to 11 appear except 8, and 9
		// carries its own name and style instead of a preset.
		List<ColorState> palette = new ArrayList<>();

		palette.add(new ColorState(0, 0, ColorState.preset(8)));
		palette.add(new ColorState(1, 1, ColorState.preset(10)));
		palette.add(new ColorState(2, 2, ColorState.preset(0)));
		palette.add(new ColorState(3, 3, ColorState.preset(9)));
		palette.add(new ColorState(4, 4, ColorState.preset(4)));
		palette.add(new ColorState(5, 5, ColorState.preset(2)));
		palette.add(new ColorState(6, 6, ColorState.preset(7)));
		palette.add(new ColorState(7, 7, ColorState.preset(1)));

		palette.add(new ColorState(9, 9, "LightGreen", "mixer-mk-green2", 1, 1));
		palette.add(new ColorState(10, 10, ColorState.preset(3)));
		palette.add(new ColorState(11, 11, ColorState.preset(5)));

		return palette;
	}
}

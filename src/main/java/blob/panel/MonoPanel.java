package blob.panel;

import blob.color.ColorState;
import blob.device.DeviceSpec;

import java.util.ArrayList;
import java.util.List;

/**
 * The display spec of the compact models: the eight plain scribble colours, off first, by their
 * console codes 0 to 7.
 */
public final class MonoPanel extends DeviceSpec {
	@Override
	public final List<ColorState> colorStates(int index) {
		List<ColorState> list = new ArrayList<>();
		list.add(new ColorState(0, 0, "Black", "mixer-black", 3, 0));
		list.add(new ColorState(1, 1, ColorState.preset(0)));
		list.add(new ColorState(2, 2, ColorState.preset(1)));
		list.add(new ColorState(3, 3, ColorState.preset(4)));
		list.add(new ColorState(4, 4, ColorState.preset(2)));
		list.add(new ColorState(5, 5, ColorState.preset(10)));
		list.add(new ColorState(6, 6, ColorState.preset(7)));
		list.add(new ColorState(7, 7, "White", "mixer-white", 3, 0));
		return list;
	}
}

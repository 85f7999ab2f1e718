package blob.panel;

import blob.color.ColorState;
import blob.device.DeviceSpec;

import java.util.List;

/**
 * The display spec of a console model that defines no colours of its own: every channel offers all
 * preset colours.
 */
public final class DefaultPanel extends DeviceSpec {
	@Override
	public final List<ColorState> colorStates(int index) {
		return ColorState.all();
	}
}

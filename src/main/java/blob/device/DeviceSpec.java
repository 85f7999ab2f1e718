package blob.device;

import blob.color.ColorState;

import java.util.ArrayList;
import java.util.List;

/**
 * What a console model offers for display: the colour states of its channels and the names of
 * its presets.
 */
public abstract class DeviceSpec
{
	public abstract List<ColorState> colorStates(int index);

	/**
	 * A model without presets has none to name.
	 */
	public List<String> presetNames()
	{
		return new ArrayList<>();
	}
}

package blob.mixerhost;

import blob.host.HostInfo;
import blob.style.ColorValue;

/**
 * The host of a device whose channels are bound to headamps: the gain scale of its mic headamps,
 * and that of its line inputs under "l".
 */
public class HeadampHost extends HostInfo
{
	public HeadampHost(ColorValue micGain, ColorValue lineGain)
	{
		defaultColor = micGain;
		colors.put("l", lineGain);
	}
}

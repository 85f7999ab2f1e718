package blob.parammap;

import blob.helper.DeviceHelper;
import blob.mixercodec.ChannelCodec;

/**
 * Names the parameter keys of one slot of a mixer; each mixer model maps its slots in its own way.
 */
public interface ParamMap extends ChannelCodec, DeviceHelper {

	String limiterOn();

	String limiterThreshold();

	String limiterAttack();

	String limiterRelease();
}

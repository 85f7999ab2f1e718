package blob.parammap;

import blob.mixercodec.ChannelCodec;

/**
 * Names the parameter keys of one slot of a mixer; each mixer model maps its slots in its own way.
 */
public interface ParamMap extends ChannelCodec {

	String limiterOn();

	String limiterThreshold();

	String limiterAttack();

	String limiterRelease();
}

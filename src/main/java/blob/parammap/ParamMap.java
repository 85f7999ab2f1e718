package blob.parammap;

import blob.params.ValueCodec;

/**
 * Names the parameter keys of one slot of a mixer; each mixer model maps its slots in its own way.
 */
public interface ParamMap extends ValueCodec {

	String limiterOn();

	String limiterThreshold();

	String limiterAttack();

	String limiterRelease();
}

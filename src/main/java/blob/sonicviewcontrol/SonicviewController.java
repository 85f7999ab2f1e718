package blob.sonicviewcontrol;

import blob.effect.EffectBase;
import blob.module.ModuleContext;

/**
 * Controller of a desk of the Sonicview family, whose model data this build does not hold: a
 * module context with no strips and empty tables.
 */
public final class SonicviewController extends ModuleContext {
	public SonicviewController(EffectBase module) {
		super(module);
	}
}

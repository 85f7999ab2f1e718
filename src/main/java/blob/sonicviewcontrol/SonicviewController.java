package blob.sonicviewcontrol;

import blob.effect.EffectBase;
import blob.handler2.HandlerRegistry;
import blob.module.ModuleContext;
import blob.param.ParamBuilder;
import blob.sonicviewprotocol.ParamKeys;

/**
 * Controller of a desk of the Sonicview family, whose model data this build does not hold: a
 * module context with no strips and empty tables.
 */
public final class SonicviewController extends ModuleContext {
	/**
	 * The parameter factory of the desk's values, made when the controller is set up.
	 */
	public ParamBuilder paramBuilder;

	/**
	 * The paths of the desk's effect values.
	 */
	public final ParamKeys channelMap = new ParamKeys();

	public SonicviewController(EffectBase module) {
		super(module);
	}

	public final HandlerRegistry getHandlers() {
		return getRenderContext();
	}

	@Override
	public ParamBuilder createBindingFactory() {
		paramBuilder = super.createBindingFactory();
		return paramBuilder;
	}
}

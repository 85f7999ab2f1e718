package blob.sonicviewcontrol;

import blob.device.BaseDevice;
import blob.device.DeviceTable;
import blob.effect.EffectBase;
import blob.handler2.HandlerRegistry;
import blob.module.ModuleContext;
import blob.param.ParamBuilder;
import blob.sonicvieweffects.EffectBank;
import blob.sonicviewmodel.SonicviewModel;
import blob.sonicviewprotocol.ParamKeys;

/**
 * Controller of a desk of the Sonicview family: a module context over the desk's model.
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
	protected BaseDevice createHostModel() {
		return new SonicviewModel(context.variant);
	}

	@Override
	protected DeviceTable<?> createFxProcessor() {
		return new EffectBank(this);
	}

	@Override
	public ParamBuilder createBindingFactory() {
		paramBuilder = super.createBindingFactory();
		return paramBuilder;
	}
}

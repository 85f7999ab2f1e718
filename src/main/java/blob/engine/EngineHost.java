package blob.engine;

import blob.dsp.Dsp;
import blob.effect.EffectBase;
import blob.handler2.HandlerRegistry;
import blob.host.HostContext;

/**
 * Controller of a console whose values are bound by path and dispatched through its engine, the
 * registry of its bound values.
 */
public abstract class EngineHost extends HostContext {
	/**
	 * The meters of the console's DSP, where the console has one.
	 */
	public Dsp dsp;

	public EngineHost(EffectBase context) {
		super(context);
	}

	public final HandlerRegistry getEngine() {
		return getRenderContext();
	}
}

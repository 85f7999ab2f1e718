/*
 * Registry that passes models through a TimeoutMap with a fixed delay. The map calls accept, which
 * hands each model to process. onStart and onStop start and stop the map, and onDestroy calls its
 * timeout.
 */
package blob.handler2;

import blob.model2.ValueModel;
import java.util.function.Consumer;
import blob.timeout.TimeoutMap;

public abstract class TimedHandlerRegistry extends HandlerRegistry implements Consumer {

	protected final TimeoutMap<ValueModel<?>> scheduler;

	public TimedHandlerRegistry(int delay) {
		// Passing this as the callback is what lets the map reach accept.
		scheduler = new TimeoutMap<>(delay, this);
	}

	@Override
	public final void onStart() {
		scheduler.start();
	}

	@Override
	public final void onStop() {
		scheduler.stop();
	}

	protected abstract void process(ValueModel<?> model);

	@Override
	public final void onDestroy() {
		scheduler.timeout();
	}

	@Override
	public final void accept(Object value) {
		process((ValueModel<?>)value);
	}
}

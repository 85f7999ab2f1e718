package blob.subscription;

import blob.model2.ValueModel;
import blob.zl.ControlHandle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A subscription to a console's parameters: it is sent under an identifier, then lives while
 * values arrive, each one starting the timeout over; the first value after a request tells the
 * callback that meters may be asked for. Pausing sends the request again with the new state.
 */
public abstract class BaseSubscription extends ControlHandle {
	/**
	 * The period, in milliseconds, at which the console sends the values subscribed to.
	 */
	protected final int interval;
	protected boolean paused;
	protected String identifier;
	private CommandListener callback;
	private boolean answered;

	protected BaseSubscription(int timeoutMs, int interval) {
		super(timeoutMs);
		this.interval = interval;
	}

	public void setCallback(CommandListener callback) {
		this.callback = callback;
	}

	/**
	 * Sends the subscription under the identifier; a subclass sends the request itself after
	 * calling this.
	 */
	public void onIdentify(String identifier) {
		this.identifier = identifier;
		answered = false;
		begin();
		if (callback != null) {
			callback.onState(1);
		}
	}

	/**
	 * Subscribes to the given values; the identifier names them, one key a line.
	 */
	public void onIdentify(Map<String, ValueModel<?>> handlers) {
		List<String> keys = new ArrayList<>(handlers.keySet());
		keys.sort(null);
		onIdentify(String.join("\n", keys));
	}

	public void setPaused(boolean paused) {
		if (this.paused == paused) {
			return;
		}
		this.paused = paused;
		if (identifier != null) {
			onIdentify(identifier);
		}
	}

	/**
	 * A value arrived for the subscription.
	 */
	public void onValue(ValueModel<?> value) {
		resetTimeout();
		if (!answered) {
			answered = true;
			if (callback != null) {
				callback.onState(100);
				callback.requestMeters();
			}
		}
	}

	@Override
	public void timeout() {
		if (callback != null) {
			callback.onLog("No values received for the subscription " + identifier);
		}
		super.timeout();
	}
}

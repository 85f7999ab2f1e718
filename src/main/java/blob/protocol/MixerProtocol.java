package blob.protocol;

import blob.control.CommandListener;
import blob.model2.ValueModel;
import blob.zl.ControlHandle;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The value sync of an OSC console: start asks the console for every model, each answer is
 * checked off, and the listeners hear the progress, every answer's address and, once all have
 * arrived, onStart. A quiet protocol asks for nothing and starts at once. As a task of the session
 * it ends when every answer is in, and runs out when they are not in within ten seconds.
 */
public final class MixerProtocol extends ControlHandle {

	/**
	 * The controller side: sends the request for one model and hears when the sync fails.
	 */
	public interface Listener {
		void sendValue(ValueModel<?> model);

		void onError(String text);
	}

	/** 0 idle, 1 syncing, 2 running, 3 timed out. */
	public int state;
	public ValueModel<?>[] models = new ValueModel<?>[0];

	private final Listener owner;
	private final List<CommandListener> listeners = new CopyOnWriteArrayList<>();
	private final Set<ValueModel<?>> pending = new HashSet<>();
	private boolean quiet;
	private boolean active = true;

	public MixerProtocol(Listener owner) {
		super(10000);
		this.owner = owner;
	}

	public void addListener(CommandListener listener) {
		listeners.add(listener);
	}

	public void removeListener(CommandListener listener) {
		listeners.remove(listener);
	}

	public void setQuiet(boolean quiet) {
		this.quiet = quiet;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void start() {
		active = true;
		synchronized (pending) {
			pending.clear();
			if (!quiet) {
				for (ValueModel<?> model : models) {
					pending.add(model);
				}
			}
			state = pending.isEmpty() ? 2 : 1;
		}
		if (state == 2) {
			for (CommandListener listener : listeners) {
				listener.onStart();
			}
			finish();
			return;
		}
		for (ValueModel<?> model : models) {
			owner.sendValue(model);
		}
	}

	/**
	 * Called for every model that the console sent a value for.
	 */
	public void handleModel(ValueModel<?> model) {
		if (!active) {
			return;
		}
		for (CommandListener listener : listeners) {
			listener.onText(model.getLabel());
		}
		final boolean done;
		final int progress;
		synchronized (pending) {
			if (state != 1 || !pending.remove(model)) {
				return;
			}
			done = pending.isEmpty();
			progress = models.length == 0 ? 100 : (models.length - pending.size()) * 100 / models.length;
			if (done) {
				state = 2;
			}
		}
		for (CommandListener listener : listeners) {
			listener.onValue(progress);
		}
		if (done) {
			for (CommandListener listener : listeners) {
				listener.onStart();
			}
			finish();
		}
	}

	/**
	 * Ends a sync that did not finish, tells the controller and fails the task.
	 */
	public void timeout() {
		synchronized (pending) {
			if (state != 1) {
				return;
			}
			state = 3;
			pending.clear();
		}
		owner.onError("Console did not send all values");
		fail("Console did not send all values");
	}

	public void shutdown() {
		active = false;
		state = 0;
		listeners.clear();
		synchronized (pending) {
			pending.clear();
		}
	}
}

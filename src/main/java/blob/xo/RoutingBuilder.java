package blob.xo;

import blob.model2.ValueModel;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds source values that must be set after their group: each one added is set on the next frame,
 * once the group value set before it has gone out.
 */
public final class RoutingBuilder {
	private final List<Entry> pending = new ArrayList<Entry>();

	public final void add(ValueModel<Integer> model, int value) {
		final Entry entry = new Entry(model, value);
		synchronized (pending) {
			pending.add(entry);
		}
		Gdx.app.postRunnable(() -> {
			synchronized (pending) {
				if (!pending.remove(entry)) {
					return;
				}
			}
			entry.model.update(entry.value, this);
		});
	}

	/**
	 * Drops the values not set yet.
	 */
	public final void clear() {
		synchronized (pending) {
			pending.clear();
		}
	}

	private static final class Entry {
		final ValueModel<Integer> model;
		final int value;

		Entry(ValueModel<Integer> model, int value) {
			this.model = model;
			this.value = value;
		}
	}
}

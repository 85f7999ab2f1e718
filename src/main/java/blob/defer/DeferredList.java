package blob.defer;

import blob.util.MenuHost;
import blob.util.ObservableRegistry;

import java.io.Closeable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A list that defers structural changes (additions and removals) while it is held.
 * <p>
 * {@link #open()} holds the list and returns a {@link Scope}, which must be closed to release it.
 * {@link Scope} implements {@link java.io.Closeable}, so it can be used in a try-with-resources
 * block. While the list is held, all additions and removals are queued and applied only after the
 * last scope has been closed. This allows clients to iterate the public {@link #items} field while
 * other code adds or removes elements.
 * <p>
 * {@link #removeMatching(ObservableRegistry.Mapper)} holds the list while it iterates, so it can be
 * called during such an iteration as well.
 * <p>
 * Optional listeners are notified when an element is actually added or removed.
 *
 * @param <T> Elements of this DeferredList.
 */
public final class DeferredList<T> {

	/**
	 * Internal structural data. Use with care!
	 */
	public final List<T> items = new LinkedList<>();

	/**
	 * Queued additions; applied by release() once the hold count returns to zero.
	 */
	private final List<T> pendingAdds = new LinkedList<>();
	private final List<T> pendingRemovals = new LinkedList<>();

	/**
	 * Nesting depth of open scopes and removeMatching passes; the list is held while this is
	 * non-zero.
	 */
	private final AtomicInteger holdCount = new AtomicInteger(0);

	private final MenuHost.MenuOwner<T> addListener;
	private final MenuHost.MenuOwner<T> removeListener;

	public DeferredList() {
		this(null, null);
	}

	public DeferredList(MenuHost.MenuOwner<T> addListener) {
		this(addListener, null);
	}

	public DeferredList(MenuHost.MenuOwner<T> addListener, MenuHost.MenuOwner<T> removeListener) {
		this.addListener = addListener;
		this.removeListener = removeListener;
	}

	/**
	 * Adds directly and notifies the add listener, or queues the item while held so iteration over
	 * items is not disturbed.
	 */
	public final void add(T item) {
		if (isHeld()) {
			pendingAdds.add(item);
		} else {
			items.add(item);
			if (addListener != null) {
				addListener.exec(item);
			}
		}
	}

	public final void removeMatching(ObservableRegistry.Mapper<Boolean, T> predicate) {
		// Sampled before hold() so a call made outside any scope removes through the iterator
		// immediately; only an outer hold defers removals.
		boolean held = isHeld();
		// The hold makes adds issued by the predicate or listeners queue instead of changing items
		// mid-iteration.
		hold();
		for (Iterator<T> i = items.iterator(); i.hasNext();) {
			T item = i.next();
			if (predicate.get(item)) {
				if (held) {
					pendingRemovals.add(item);
				} else {
					i.remove();
					if (removeListener != null) {
						removeListener.exec(item);
					}
				}
			}
		}
		// Not in a finally block: if the predicate throws, the count stays raised and later
		// changes queue without being applied.
		release();
	}

	/**
	 * Removes the first equal element only; used to apply queued removals.
	 */
	private void remove(T item) {
		if (isHeld()) {
			pendingRemovals.add(item);
		} else {
			items.remove(item);
			if (removeListener != null) {
				removeListener.exec(item);
			}
		}
	}

	/**
	 * Begins the operation on the structure of the dataset.
	 *
	 * @return Scope
	 */
	public final Scope<T> open() {
		// Each open() must be matched by exactly one close(), or queued changes are never applied.
		hold();
		return new Scope<>(this);
	}

	private boolean isHeld() {
		if (this.holdCount.get() != 0) return true;
		else return false;
	}

	private void hold() {
		this.holdCount.incrementAndGet();
	}

	/**
	 * Only the transition to zero flushes. Adds are applied before removals, so an item both
	 * queued for addition and removal ends up absent.
	 */
	final void release() {
		// Count is zero here, so add and remove act directly instead of re-queuing.
		if (this.holdCount.decrementAndGet() == 0) {
			for (T item : pendingAdds) {
				add(item);
			}
			pendingAdds.clear();
			for (T item : pendingRemovals) {
				remove(item);
			}
			pendingRemovals.clear();
		}
	}

	/**
	 * Scope within which modifications can be made to this DeferredList. To binds this scope use
	 * can use either the traditional Java try-with-resources syntax, or call into {@link #close()}.
	 */
	public static final class Scope<T> implements Closeable {

		public final DeferredList<T> owner;

		public Scope(DeferredList<T> owner) {
			this.owner = owner;
		}

		/**
		 * This method may be called directly on either explicitly or in try-with-resources block.
		 */
		@Override
		public final void close() {
			// Closing the same scope twice decrements twice and can drive the count below zero.
			owner.release();
		}

	}

}

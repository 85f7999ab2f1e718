/*
 * Keeps a bounded stack of undo actions and applies them in reverse order. saveSnapshot records
 * the configs of a container's children as a PasteAction, which rebuilds the children from those
 * configs. MoveAction sets a child's position and size once it matches recorded values. undo pops
 * several entries at once, and consecutive snapshots collapse so that only the last one popped is
 * applied.
 */
package blob.editor2;

import blob.nodes.BaseNode;
import blob.nodes.ChildContainer;
import blob.mix.ServiceContext;
import blob.api.ApiException;
import blob.config.ConfigList;
import blob.config.ApplicationContext;
import blob.presets3.WidgetFactory;
import blob.editor.MixerEditor;
import blob.geometry.PointF;
import java.util.Stack;

public final class UndoHistory {
	final Stack<UndoAction> history;

	public UndoHistory() {
		this.history = new Stack<UndoAction>();
	}

	/**
	 * Stores each child's config in child order, so a rebuild keeps that order.
	 */
	public final void saveSnapshot(final ChildContainer element) {
		final ConfigList clipboard = new ConfigList();
		for (final BaseNode child : element.getChildren()) {
			clipboard.add(child.getConfig());
		}
		this.push(new PasteAction(clipboard));
	}

	final void push(final UndoAction action) {
		// At 50 entries the oldest is dropped before the new one is pushed.
		if (this.history.size() >= 50) {
			this.history.remove(0);
		}
		this.history.push(action);
	}

	/**
	 * Pops up to mergeCount entries. A mergeable entry is applied only when it is the last pop or
	 * the stack is now empty; others are always applied. For example, with mergeCount 3 and three
	 * snapshots, the first two are discarded and only the third popped is applied.
	 */
	public final void undo(final ChildContainer layout, final ServiceContext host, final int mergeCount) {
		for (int i = mergeCount - 1; i >= 0; --i) {
			if (this.history.empty()) {
				return;
			}
			final UndoAction action = this.history.pop();
			// snapshots popped before the last step are superseded by an older one
			if (this.history.empty() || !action.isMergeable() || i <= 0) {
				action.apply(layout, host);
			}
		}
	}

	static final class PasteAction implements UndoAction {
		private final ConfigList clipboard;

		PasteAction(final ConfigList clipboard) {
			this.clipboard = clipboard;
		}

		@Override
		public final void apply(final ChildContainer layout, final ServiceContext host) {
			final MixerEditor service = host.getView();
			// The current children are removed before the recorded configs are recreated in order.
			layout.clearChildren();
			ApplicationContext[] items;
			for (int length = (items = this.clipboard.getItems()).length, i = 0;
				 i < length; ++i) {
				final ApplicationContext element = items[i];
				final WidgetFactory view = layout.createView(host);
				try {
					final BaseNode node = view.create(element, service);
					layout.attachChild(node);
				} catch (final ApiException ex) {
					// items that fail to load are skipped
				}
			}
		}

		@Override
		public final boolean isMergeable() {
			return true;
		}
	}

	static final class MoveAction implements UndoAction {
		PointF oldPosition;
		PointF oldSize;
		PointF newPosition;
		PointF newSize;

		/**
		 * Records the element's current position and size as the values to match, and the given
		 * values as the ones to set.
		 */
		public MoveAction(final BaseNode element, final PointF pos, final PointF bounds) {
			this.oldPosition = new PointF(element.position);
			this.oldSize = new PointF(element.size);
			this.newPosition = pos;
			this.newSize = bounds;
		}

		@Override
		public final void apply(final ChildContainer layout, final ServiceContext host) {
			for (final BaseNode element : layout.getChildren()) {
				// Only the first child whose size and position both match is changed.
				if (element.size.isEqualTo(this.oldSize) && element.position.isEqualTo(this.oldPosition)) {
					element.size.set(this.newSize);
					element.position.set(this.newPosition);
					break;
				}
			}
		}

		@Override
		public final boolean isMergeable() {
			return false;
		}
	}

	interface UndoAction {
		void apply(final ChildContainer layout, final ServiceContext context);

		boolean isMergeable();
	}
}

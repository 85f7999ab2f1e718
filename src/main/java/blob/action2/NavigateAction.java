/*
 * Drives a navigation or load control over the item source of the player's monitor. The mode field
 * chooses between a fixed item index to load (zero or more) and negative modes that act on the
 * cursor or current index. onAttach subscribes to the monitor's selection model and binds a
 * listener to one index model; a change of either re-notifies the node so its label and text
 * refresh. onExecute turns the mode into selection or cursor moves, and populateMenu builds menu
 * nodes whose values are the modes kept by the settings methods.
 */
package blob.action2;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.collections.ObservableList;
import blob.config.ApplicationContext;
import blob.control.ControlNode;
import blob.items.Item;
import blob.items.ItemSource;
import blob.monitor.Monitor;
import blob.mix.ServiceContext;
import blob.tree2.TreeNode;

public abstract class NavigateAction extends ControlNode implements ChangeListener {
	/**
	 * Values -5 to -11 are navigation modes; any other value is treated as an item index, and an
	 * out-of-range one does nothing on execute.
	 */
	public int mode = 0;

	protected Monitor source;
	private ItemSource items;
	private ValueModel<Integer> observer;
	private ValueModel<Integer> selectionObserver;

	/**
	 * Runs when the selection model changes: the index listener moves from the old item source to
	 * the one getItems now returns, then the node notifies with itself as sender so dependants
	 * refresh.
	 */
	private final ChangeListener<Integer> changeListener = (newValue, sender) -> {
		unbind();
		rebind();
		notifyChanged(true, true, false, this, 0);
	};

	public NavigateAction(final String name, final ServiceContext context) {
		super(name, context);
	}

	@Override
	public String getLabel() {
		// Only the negative navigation modes get their own label; every other mode, including each
		// item index, reads as Load.
		switch (this.mode) {
		case -5:
			return "Go";
		case -6:
			return "Go+Prev";
		case -7:
			return "Go+Next";
		case -8:
			return "Previous";
		case -9:
			return "Next";
		case -10:
			return "Current";
		case -11:
			return "Go Prev";
		default:
			return "Load";
		}
	}

	@Override
	public final String getDisplayText() {
		// Before a successful attach there is no item source, so a load mode shows a one-based
		// number, e.g. mode 0 gives 1.
		if (this.items == null) {
			return String.valueOf(this.mode + 1);
		}

		int index = this.mode;
		// Cursor and current modes fall through to the range check below; the neighbour modes
		// return the neighbour's name, or empty text when there is none. Example: mode -9 with the
		// cursor at 3 shows the name of getNext(3).
		switch (this.mode) {
		case -5:
		case -6:
		case -7: {
			index = this.items.getCursorIndex().getValue();
			break;
		}
		case -8: {
			index = this.items.getCursorIndex().getValue();
			if (index != -1) {
				Item item = this.items.getPrevious(index);
				return textOf(item);
			}
			break;
		}
		case -9: {
			index = this.items.getCursorIndex().getValue();
			if (index != -1) {
				Item item = this.items.getNext(index);
				return textOf(item);
			}
			break;
		}
		case -10: {
			index = items.getCurrentIndex().getValue();
			break;
		}
		case -11: {
			index = (int) this.items.getCurrentIndex().getValue();
			if (index != -1) {
				Item item = this.items.getPrevious(index);
				return textOf(item);
			}
			break;
		}
		default:
			break;
		}

		// Covers a cursor of -1 and load indexes past the end of the list; both give empty text.
		if (index >= 0 && index < this.items.size()) {
			return this.items.get(index).getName();
		}
		return "";
	}

	private static String textOf(Item item) {
		if (item == null) {
			return "";
		}
		return item.getName();
	}

	@Override
	public final void onAttach() {
		Monitor monitor;
		// Without monitor state nothing is bound and items stays null, which getDisplayText,
		// isCurrent and onExecute treat as having no source.
		if ((monitor = this.context.getPlayer().monitorState) == null) {
			return;
		}

		this.source = monitor;

		// A change of the selection model binds the index models again, as rebind does here.
		selectionObserver = source.getSelectionModel();
		if (selectionObserver != null) {
			selectionObserver.addListener(changeListener);
		}

		// rebind must follow the assignment of source, since getItems reads it.
		rebind();
		super.onAttach();
	}

	@Override
	public final void onDetach() {
		// Reverses attach: the index listener goes first, then the selection listener, then the
		// base detach.
		unbind();
		if (selectionObserver != null) {
			selectionObserver.removeListener(changeListener);
		}
		super.onDetach();
	}

	private void rebind() {
		items = getItems();

		// negative modes other than "Current" follow the cursor, all others the current index
		if (mode < 0 && mode != -10) {
			observer = items.getCursorIndex();
			observer.addListener(this);
		} else {
			observer = this.items.getCurrentIndex();
			observer.addListener(this);
		}
	}

	private void unbind() {
		// observer is still null when the node was never attached.
		if (observer != null) {
			observer.removeListener(this);
		}
	}

	/**
	 * The default reads the monitor kept by onAttach, so it must not run before attach.
	 */
	protected ItemSource getItems() {
		return this.source.getItemSource();
	}

	/**
	 * Adds the seven navigation entries, each node value being the mode it selects, then 100 load
	 * entries with values 0 to 99. A load entry shows the item's name when the list has one,
	 * otherwise index plus offset; with offset 1 and three items, entry 5 reads Load 6.
	 */
	protected static void populateMenu(final TreeNode root, final int offset, final ObservableList<? extends Item> items) {
		TreeNode current = TreeNode.create("Current");
		current.value = -10;
		root.addChild(current);

		TreeNode go = TreeNode.create("Go");
		go.value = -5;
		root.addChild(go);

		TreeNode next = TreeNode.create("Next");
		next.value = -9;
		root.addChild(next);

		TreeNode prev = TreeNode.create("Prev");
		prev.value = -8;
		root.addChild(prev);

		TreeNode goNext = TreeNode.create("Go+Move Next");
		goNext.value = -7;
		root.addChild(goNext);

		TreeNode goPrev = TreeNode.create("Go+Move Prev");
		goPrev.value = -6;
		root.addChild(goPrev);

		TreeNode goPrevious = TreeNode.create("Go Previous");
		goPrevious.value = -11;
		root.addChild(goPrevious);

		for (int index = 0; index < 100; ++index) {
			String text = "Load ";
			if (index < items.size()) {
				text += items.get(index).getName();
			} else {
				text += (index + offset);
			}

			TreeNode treeNode = TreeNode.create(text);
			treeNode.value = index;
			root.addChild(treeNode);
		}
	}

	@Override
	public void saveSettings(final ApplicationContext settings) {
		// Uses the same key as the menu root built in ShowAction.
		settings.put("action", this.mode);
	}

	@Override
	public void loadSettings(final ApplicationContext settings) {
		// A missing key keeps the current mode.
		this.mode = settings.get("action", this.mode);
	}

	@Override
	public final float getProgress() {
		return 0.0F;
	}

	@Override
	public final boolean isCurrent() {
		if (this.items == null) {
			return false;
		}

		// Navigation modes are never current; a load mode is current when the current index equals
		// mode.
		switch (this.mode) {
		case -5:
		case -6:
		case -7:
		case -8:
		case -9:
		case -10:
		case -11:
			return false;
		default:
			if (this.items.getCurrentIndex().getValue() == this.mode) {
				return true;
			}
			return false;
		}
	}

	@Override
	public final void onTrigger(final Object sender) {
		this.setActive(true, this);
	}

	@Override
	public final void onSelectionChanged(final int i) {
	}

	@Override
	public final boolean onExecute(final boolean unused, final Object sender) {
		// Without an item source nothing happens; every path returns false.
		if (this.items == null) {
			return false;
		}

		switch (this.mode) {
		case -5:
			this.selectIndex(this.items.getCursorIndex().getValue());
			break;
		// Selects the cursor item, then moves the cursor one back from that same index.
		case -6: {
			int index = this.items.getCursorIndex().getValue();
			this.selectIndex(index);
			this.applyPrevious(index, this.items.getCursorIndex(), this.items);
			break;
		}
		case -7: {
			int index = this.items.getCursorIndex().getValue();
			this.selectIndex(index);
			this.applyNext(index, this.items.getCursorIndex(), this.items);
			break;
		}
		case -8:
			this.applyPrevious(this.items.getCursorIndex().getValue(), this.items.getCursorIndex(), this.items);
			break;
		case -9:
			this.applyNext(this.items.getCursorIndex().getValue(), this.items.getCursorIndex(), this.items);
			break;
		case -11: {
			// mode is -11: select current index and move selection to previous item
			int index = (int) items.getCurrentIndex().getValue();
			applyPrevious(index, items.getCursorIndex(), items);
			selectIndex(index);
			break;
		}
		case -10:
			break;
		default:
			// Load mode; an index out of range is ignored by selectIndex.
			selectIndex(mode);
			break;
		}

		return false;
	}

	private void applyNext(int currentIndex, ValueModel<Integer> selection, ItemSource items) {
		// Moves the given model to the neighbour's own index with this node as sender; when
		// getNext gives null nothing changes.
		Item next = items.getNext(currentIndex);
		if (next == null) {
			return;
		}

		selection.update(next.getIndex(), this);
	}

	private void applyPrevious(int currentIndex, ValueModel<Integer> selection, ItemSource itemSource) {
		Item previous = itemSource.getPrevious(currentIndex);
		if (previous == null) {
			return;
		}

		selection.update(previous.getIndex(), this);
	}

	private void selectIndex(final int index) {
		// Guards go against negative and past-end indexes, such as a cursor of -1.
		if (index < 0 || index >= this.items.size()) {
			return;
		}
		this.items.go(index);
	}

	@Override
	public final void onProgress(final float f, final Object sender) {

	}

	@Override
	public void dataChanged(final Object value, final Object sender) {
		Integer index = (Integer) value;

		// Any change of the bound index re-notifies with the original sender so the display text
		// refreshes.
		notifyChanged(true, true, false, sender, 0);
	}
}

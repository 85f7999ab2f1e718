package blob.editor2;

import blob.clrouting.Dimens;
import blob.clrouting.Attachable;
import blob.chart.Chart;
import blob.abz.TreeItem;
import blob.acu.ResizableBox;
import blob.acu.TreeView;
import blob.table.SelectionListener;
import blob.layers.LayerModes;
import blob.nodes.BaseNode;
import blob.nodes.BoundsCalculator;
import blob.nodes.ChildContainer;
import blob.context.Context;
import blob.stage.ScreenManager;
import blob.widget.Widget;
import blob.render.SpriteRenderer;
import blob.toast.Toast;
import blob.aqo.MainThreadTask;
import blob.pathkey.Location;
import blob.geometry.PointF;
import blob.geometry.RectangleF;
import blob.layout3.GroupNode;
import blob.menu.Handles;
import blob.api.ApiException;
import blob.config.ApplicationContext;
import blob.editor.MixerEditor;
import blob.util.ListUtil;
import blob.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Provides the main editor canvas where user interface elements are displayed and
 * can be sized, moved or otherwise directly manipulated.
 */
public final class EditorCanvas extends ArrangeCanvas implements SelectionListener, ItemPlacement {
	/**
	 * When true, touches go straight to the base canvas and no item is picked, dragged or
	 * marquee-selected.
	 */
	private boolean readOnly;
	public SelectionListener<ResizableBox> listener;
	
	private List<BaseNode> elements2;

	/* these need to be saved so we can add elements */
	private LayoutManager layoutManager;

	private final Set<ResizableBox> selectedItems = new HashSet<>();
	public ResizableBox groupItem;
	private ResizableBox lastSelected;

	private boolean dragging; /* doing rubberband selection? */
	private final Chart selectionBox = new Chart(super.context, "selection"); /* rubberband drag area */
	private final PointF dragStart = new PointF(0, 0);
	private ResizableBox hovered = null;

	/**
	 * Every structural edit saves a snapshot here first; dispose clears it along with the
	 * selection.
	 */
	private final UndoHistory undoStack = new UndoHistory();
	private final Context renderer;
	private final TreeView guideLayer = new TreeView(super.context);

	@LayerModes.Mode
	public int layer = 0;

	/**
	 * The constructor gives the guide layer and each of its menu entries one shared listener,
	 * which forwards only while an item is selected.
	 */
	public EditorCanvas(ScreenManager manager, SnapGrid grid) {
		super(manager, grid);

		renderer = new Context(manager);
		Attachable menuListener = i -> {
			if (lastSelected == null) {
				return;
			}

			listener.onItemAction(0, i, lastSelected);
		};
		/* hand the menu listener to the guide layer and all of its entries */
		guideLayer.owner = menuListener;
		Iterator<?> iterator = guideLayer.items.iterator();
		while (iterator.hasNext()) {
			((TreeItem) iterator.next()).owner = menuListener;
		}
	}

	public void setInteractive(boolean mode, boolean global) {
		readOnly = mode;
		// Input is locked only when the canvas is read-only and the change is global.
		inputLocked = readOnly && global;
		/* propagate to widgets */
		for (Widget c : children) {
			((ResizableBox) c).delegate = readOnly;
		}
	}

	/**
	 * Sets the active layer mode for the drawing view and all of its items.
	 * @param layer Layer mode to apply to every item.
	 */
	public void setLayer(@LayerModes.Mode int layer) {
		this.layer = layer;
		for (Widget b : children) {
			((ResizableBox) b).setMode(layer);
		}
	}

	/**
	 * Refreshes the selected item so that any controls displayed reflect new changes to item settings.
	 */
	public void refreshSelection() {
		if (lastSelected == null) {
			return;
		}
		focusItem(lastSelected);
	}

	/**
	 * Reactivates all current items by reloading their settings in place.
	 */
	public void reloadItems() {
		// A live group is a temporary container, so clearing the selection ungroups it and two
		// history steps are rolled back instead of one.
		if (groupItem != null) {
			clearSelection(null);
			undoStack.undo(elements, renderer.mixService, 2);
		} else {
			undoStack.undo(elements, renderer.mixService, 1);
		}
		// The widgets are rebuilt from the restored container, so the selection and handles are
		// lost.
		loadFrom(elements, layoutManager);
	}

	/**
	 * Reactivates and reattaches all current elements.
	 */
	public void loadFrom(ChildContainer settings, LayoutManager layoutManager) {
		// The container and layout manager are kept so that later adds, groups and context menus
		// use the same ones.
		elements = settings;
		this.layoutManager = layoutManager;

		new MainThreadTask(() -> {
			/* remove child widgets */
			enabled = false;
			removeChildren(children);
			/* remove any elements already loaded and recreate the UI widgets */
			elements2 = settings.getChildren();
			createItems(elements2);
			// Layout is only worth running once the canvas has a real size; with a zero width or
			// height the relative positions would divide by zero.
			if (boundsWidth > 0 && boundsHeight > 0) {
				onBoundsChanged();
			}
		}).postAndWait();
	}

	@Override
	public void onBoundsChanged() {
		super.onBoundsChanged();
		// Item bounds are written back into node positions, so this runs only after the base size
		// is known.
		if (sizeComputed) {
			/* update ui item locations */
			for (Widget b : children) {
				ResizableBox item = (ResizableBox) b;
				setBounds(item, new RectangleF(item.boundsX, item.boundsY, item.boundsWidth, item.boundsHeight));
			}
		}
	}

	/**
	 * Each node gets a new resizable box in layer mode 0 that reports to this canvas and snaps to
	 * the grid; the boxes come back in the order of the input nodes.
	 */
	private List<ResizableBox> createItems(final List<BaseNode> settings) {
		List<ResizableBox> created = new ArrayList<>();

		new MainThreadTask(() -> {
			for (BaseNode s : settings) {
				Widget c = s.createCanvas(context, true);
				/* add a listener and overlays to the widget */
				ResizableBox item = new ResizableBox(context, c, EditorCanvas.this, s);
				item.setMode(0);
				item.listener = EditorCanvas.this;
				item.snapper = metrics;
				children.add(item);
				created.add(item);
			}
		}).postAndWait();
		return created;
	}

	@Override
	public void dispose() {
		super.dispose();
		guideLayer.dispose();

		/* whenever we do this, we need to reset things that may have changed */
		undoStack.history.clear();
		clearSelection(null);
		// This resets the grid to density 4 (160 x 80 cells) and then re-applies every item's
		// bounds against that grid.
		metrics.setDensity(4);
		for (Widget b : children) {
			ResizableBox item = (ResizableBox) b;
			setBounds(item, new RectangleF(item.boundsX, item.boundsY, item.boundsWidth, item.boundsHeight));
		}
	}

	@Override
	public void updateListeners() {
		guideLayer.updateListeners();
		super.updateListeners();
	}

	/**
	 * Returns null when the container rejects the node; the caller then gets no box, and the
	 * snapshot taken just before is not rolled back.
	 */
	public ResizableBox addItem(BaseNode reference, boolean undoable) {
		/* snapshot our current settings from the user view first */
		if (undoable) {
			undoStack.saveSnapshot(elements);
		}
		
		try {
			elements.attachChild(reference);
		} catch (ApiException e) {
			Toast.show(context, e.getMessage(), 0);
			return null;
		}

		/* attach new widgets over UI spec items */
		List<BaseNode> items = new ArrayList<>();
		items.add(reference);
		List<ResizableBox> created = createItems(items);
		/* scale new widgets if possible */
		if (boundsWidth > 0 && boundsHeight > 0) {
			onBoundsChanged();
		}
		return created.get(0);
	}

	/**
	 * Sorts the boxes by their position in the child list so that the set's hash order never
	 * decides group member order. For example, children at indexes 7, 2 and 5 come back as 2, 5,
	 * 7.
	 */
	private List<ResizableBox> orderedItems(Set<ResizableBox> items) {
		/* the items below may have all moved around so this is a consistent way to get them in the "correct" order */
		List<Pair<Integer, ResizableBox>> orderedItems = new ArrayList<>();
		for (ResizableBox item : items) {
			orderedItems.add(new Pair<>(children.indexOf(item), item));
		}
		Collections.sort(orderedItems, (a, b) -> a.first - b.first);
		return ListUtil.map(orderedItems, a -> a.second);
	}

	/**
	 * The widget list and the node list are reordered together so the draw order and the saved
	 * order stay the same. Items not on the canvas are skipped.
	 */
	public void bringToFront(final Collection<ResizableBox> items) {
		new MainThreadTask(() -> {
			undoStack.saveSnapshot(elements);
			for (ResizableBox item : items) {
				int i = children.indexOf(item);
				if (i != -1) {
					ListUtil.move(children, i, children.size() - 1);
					/* update the element list too */
					int j = elements2.indexOf(item.settings);
					if (j != -1) {
						ListUtil.move(elements2, j, elements2.size() - 1);
					}
				}
			}
		}).postAndWait();
	}

	public void sendToBack(final Collection<ResizableBox> items) {
		new MainThreadTask(() -> {
			undoStack.saveSnapshot(elements);
			for (ResizableBox item : items) {
				int i = children.indexOf(item);
				if (i != -1) {
					ListUtil.move(children, i, 0);
					/* update the element list too */
					int j = elements2.indexOf(item.settings);
					if (j != -1) {
						ListUtil.move(elements2, j, 0);
					}
				}
			}
		}).postAndWait();
	}

	/**
	 * The copies are shifted so that the bounding box of the source nodes sits centered on 0.5,
	 * 0.5 in relative coordinates. For example, bounds of x 0.1, width 0.2 give offsetX 0.4 and
	 * areaX -0.3, so every copy moves right by 0.3.
	 */
	public void applyModifier(final List<BaseNode> settings, final ItemModifier mod) {
		new MainThreadTask(() -> {
			clearSelection(null);
			undoStack.saveSnapshot(elements);
			/* find current bounds and offset the copies so they are centered */
			BoundsCalculator calc = new BoundsCalculator();
			calc.computeBounds(settings);
			RectangleF container = calc.bounds;
			float cdelta = 0.5f, offsetX = cdelta - container.width * 0.5f, offsetY = cdelta - container.height * 0.5f;
			float areaX = container.x - offsetX, areaY = container.y - offsetY;
			List<ResizableBox> group = new ArrayList<>();
			for (BaseNode reference : settings) {
				ApplicationContext c = reference.getConfig();
				MixerEditor editor = renderer.mixService.getView();
				BaseNode copy = elements.createView(renderer.mixService).create(c, editor);
				copy.renewId();
				copy.position.x -= areaX;
				copy.position.y -= areaY;
				mod.modify(copy);
				// False keeps each copy out of its own undo step, since one snapshot already
				// covers the whole batch.
				ResizableBox entry = addItem(copy, false);
				if (entry != null) {
					entry.setMode(layer);
					group.add(entry);
				}
			}
			selectItems(group);
		}).postAndWait();
	}

	/**
	 * Empty input does nothing and saves no snapshot.
	 */
	public void groupItems(final Collection<ResizableBox> items, final boolean selection) {
		new MainThreadTask(() -> {
			if (items.isEmpty()) {
				return;
			}

			undoStack.saveSnapshot(elements);
			GroupNode editor = (GroupNode) elements.createView(renderer.mixService).builderFor(new Location("group", "", "")).build();
			BoundsCalculator calc = new BoundsCalculator();
			/* so important for positioning to remain in the parent's coordinate system */
			List<BaseNode> ordered = new ArrayList<>();

			for (ResizableBox replace : items) {
				BaseNode reference = replace.settings;
				editor.attachChild(reference);
				ordered.add(reference);
			}
			calc.computeBounds(ordered);
			RectangleF container = calc.bounds;
			editor.position.x = container.x;
			editor.position.y = container.y;
			editor.size.x = container.width;
			editor.size.y = container.height;

			// Members are turned into coordinates relative to the group's bounds, measured from
			// the leftmost and topmost member. A zero-width or zero-height group skips this so
			// there is no divide by zero.
			if (calc.bounds.width != 0 && calc.bounds.height != 0) {
				/* update everything's position within the new parent */
				float xoffs = -calc.leftItem.position.x;
				float yoffs = -calc.topItem.position.y;
				float xscale = 1f / calc.bounds.width;
				float yscale = 1f / calc.bounds.height;
				for (BaseNode element : ordered) {
					element.transform(xoffs, yoffs, xscale, yscale);
				}
			}

			/* now remove the actual items and add settings to the group */
			removeItems(items, false);
			// The group is added only after its members are removed, so that the container never
			// holds a node both at top level and inside the group.
			addItem(editor, false);
			if (selection) {
				groupItem = findItem(editor);
			}
		}).postAndWait();
	}

	/**
	 * Ungroups the specified item by setting its element settings in the form they would be if they were top level elements.
	 * @param item Editor for the group to ungroup
	 * @param selection Marks the item as the current selection if there are items in the group.
	 */
	public void ungroup(final ResizableBox item, final boolean selection) {
		// This maps members back from group-relative to parent coordinates. The offset is divided
		// by the size because transform applies it before scaling, so the scale multiplies it back
		// to the group's position.
		new MainThreadTask(() -> {
			// A live group's own snapshot, taken when it was made, already stands for it.
			if (item != groupItem) {
				undoStack.saveSnapshot(elements);
			}
			GroupNode editor = (GroupNode) item.settings;
			BoundsCalculator calc = new BoundsCalculator();
			calc.bounds = new RectangleF(editor.position.x, editor.position.y, editor.size.x, editor.size.y);
			List<BaseNode> reattach = editor.members;
			/* update the coordinates of everything and reparent */
			float width = calc.bounds.width, height = calc.bounds.height;
			float xoffs = calc.bounds.x / width, yoffs = calc.bounds.y / height;

			for (BaseNode n : reattach) {
				n.transform(xoffs, yoffs, width, height);
			}
			/* remove the original item */
			removeItems(new HashSet<>(Collections.singleton(item)), false);
			/* reattach the old settings */
			List<ResizableBox> added = reattachItems(editor.members);
			if (selection) {
				selectItems(added);
			}
		}).postAndWait();
	}

	private List<ResizableBox> reattachItems(List<BaseNode> settings) {
		/* reattach all the children of the former group editor */
		for (BaseNode n : settings) {
			try {
				elements.attachChild(n);
			} catch (ApiException e) {
				Toast.show(context, e.getMessage(), 0);
			}
		}
		List<ResizableBox> created = createItems(settings);
		if (boundsWidth > 0 && boundsHeight > 0) {
			onBoundsChanged();
		}
		return created;
	}

	public void removeItem(ResizableBox item) {
		// When the live group is selected, its members are removed, not the temporary group
		// itself.
		if (item == groupItem) {
			removeItems(getGroupItems(), true);
			clearSelection(null);
		} else {
			Set<ResizableBox> items = new HashSet<>();
			items.add(item);
			removeItems(items, true);
			clearSelection(null);
		}
	}

	/**
	 * The nodes are detached before the widgets. Widgets that are already gone are skipped.
	 */
	private void removeItems(Collection<ResizableBox> items, boolean undoable) {
		if (undoable) {
			undoStack.saveSnapshot(elements);
		}
		/* remove from the container first */
		for (ResizableBox item : items) {
			elements.detachChild(item.settings);
		}
		/* remove UI items too */
		for (ResizableBox item : items) {
			int i = children.indexOf(item);
			if (i != -1) {
				super.removeElement(i);
			}
		}
	}

	@Override
	protected void onLayoutStart() {
		for (int i = 0; i < children.size(); i++) {
			ResizableBox item = (ResizableBox) children.get(i);
			setBounds(item, new RectangleF(item.boundsX, item.boundsY, item.boundsWidth, item.boundsHeight));
		}
	}

	@Override
	public void setBounds(ResizableBox item, RectangleF bounds) {
		BaseNode settings = item.settings;
		/* move the item to the correct location and update its relative location */
		moveTo(item, new PointF(bounds.x, bounds.y));
		/* figure out size */
		PointF size = new PointF(bounds.width, bounds.height);
		moveTo(settings, size);
		bounds.width = size.x;
		bounds.height = size.y;
	}

	@Override
	public void moveTo(ResizableBox item, PointF location) {
		BaseNode settings = item.settings;
		/* find the item's location relative to the canvas size */
		settings.position.x = (location.x - boundsX) / boundsWidth;
		settings.position.y = (location.y - boundsY) / boundsHeight;
		/* reposition the guide layer next to the item */
		revealItem(item.target);
	}

	@Override
	public void resize(ResizableBox item, PointF oldSize, PointF newSize) {
		// Undo dissolves a live group before it runs, so a move of the group's node would find
		// nothing; the group's snapshot from its making, pushed again, puts its members back.
		undoStack.push(item == groupItem ? undoStack.history.peek() : new UndoHistory.MoveAction(item.settings, oldSize, newSize));
		revealItem(item.target);
	}

	/**
	 * The guide goes above the item if there is room for 1.5 guide heights. Otherwise it goes to
	 * the left, then to the right, and is hidden if none of these fit. For example, at density 2
	 * the guide is 60 px and needs 90 px above the item.
	 */
	private void revealItem(Widget item) {
		float guideSize = Dimens.density * 30.0F;
		guideLayer.applyScale(guideSize);

		/* get our actual bounds in the editor */
		final RectangleF bounds = metrics.getBounds();
		float guideX, guideY;

		if ((guideY = item.boundsY - guideSize * 1.5f) >= bounds.y) {
			guideLayer.boundsWidth = bounds.width;
			/* put the guideLayer menu over the item by default... */
			float itemWidth = guideLayer.getSize().x;
			guideX = item.boundsX + item.boundsWidth * 0.5f - itemWidth * 0.5f;

			guideLayer.setEnabled(true);
			/* ...but clip to the left and right edges if it won't all fit on the page */
			guideLayer.layout(Math.max(bounds.x, Math.min(guideX, bounds.x + bounds.width - itemWidth)),
					guideY, itemWidth, guideSize);
		} else if ((guideX = item.boundsX - guideSize) >= bounds.x) {
			guideLayer.setEnabled(true);
			guideLayer.layout(guideX, item.boundsY, guideSize, bounds.height);
		} else if ((guideX = item.boundsX + item.boundsWidth) <= bounds.x + bounds.width) {
			guideLayer.setEnabled(true);
			guideLayer.layout(guideX, item.boundsY, guideSize, bounds.height);
		} else {
			guideLayer.setEnabled(false);
		}
	}

	@Override
	public void draw(SpriteRenderer sprites, float parentAlpha) {
		super.draw(sprites, parentAlpha);

		guideLayer.draw(sprites, parentAlpha);

		// The marquee is drawn over everything and inside its own renderer state.
		if (dragging) {
			sprites.flushState();
			selectionBox.draw(sprites, parentAlpha);
			sprites.popState();
		}
	}

	public void clearSelection(ResizableBox except) {
		guideLayer.setEnabled(false);
		lastSelected = null;
		selectedItems.clear();

		for (Widget entry : children) {
			if (entry != except) {
				/* clear selection */
				((ResizableBox) entry).visible = false;
			}
		}

		// Clearing the selection always dissolves a live group back into top-level items.
		if (groupItem != null) {
			ungroup(groupItem, false);
			groupItem = null;
		}
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		if (!enabled) {
			return false;
		}

		if (readOnly) {
			return super.touchDown(screenX, screenY, pointer, button);
		}

		dragging = false;
		/* allow the guideLayer to intercept the event first if we're currently displaying it */
		if (guideLayer.touchDown(screenX, screenY, pointer, button)) {
			return true;
		}

		// Hit-testing goes from topmost to bottom. A locked item under the pointer is still
		// focused, but it falls through to a new marquee drag.
		for (int i = children.size() - 1; i >= 0; i--) {
			Widget b = children.get(i);
			ResizableBox item = (ResizableBox) b;
			if (b.touchDown(screenX, screenY, pointer, button)) {
				/* see if we should propagate to the top-level container if we're already in a group */
				if (item != groupItem) {
					clearSelection(item);
				}

				hovered = item;
				focusItem(item);
				if (!item.settings.locked) {
					return true;
				} else {
					/* locked items start a new drag selection */
					break;
				}
			}
		}

		dragging = true;
		/* click outside the selection; start a new drag */
		clearSelection(null);
		dragStart.x = screenX;
		dragStart.y = screenY;
		selectionBox.layout(screenX, screenY, 1, 1);
		dispatchTouchDown(screenX, screenY, pointer, button);
		return true;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		if (dragging) {
			/* highlight anything inside the selection box */
			float floatWidth = Math.abs(screenX - dragStart.x);
			float floatHeight = Math.abs(screenY - dragStart.y);
			float floatLeft = Math.min(dragStart.x, screenX);
			float floatTop = Math.min(dragStart.y, screenY);
			selectionBox.layout(floatLeft, floatTop, floatWidth, floatHeight);

			RectangleF frame = new RectangleF(selectionBox.boundsX, selectionBox.boundsY, selectionBox.boundsWidth, selectionBox.boundsHeight);

			// After layout the width and height can still be negative, so the frame is normalised
			// before the overlap test.
			if (frame.width < 0) {
				frame.x += frame.width;
				frame.width *= -1;
			}
			if (frame.height < 0) {
				frame.y += frame.height;
				frame.height *= -1;
			}

			for (Widget b : children) {
				ResizableBox item = (ResizableBox) b;
				// Locked items are never marquee-selected.
				if (!item.settings.locked) {
					/* work out whether this widget's frame and the selection overlap */
					if (frame.x <= b.boundsX + b.boundsWidth && b.boundsX <= frame.x + frame.width
							&& frame.y <= b.boundsY + b.boundsHeight && b.boundsY <= frame.y + frame.height) {
						/* yes; highlight it */
						focusItem(item);
						selectedItems.add(item);
					} else {
						/* no; deselect as appropriate */
						selectedItems.remove(item);
						item.visible = false;
					}
				}
			}
			/* the drag selection takes over from a locked item under the pointer */
			if (hovered != null && !selectedItems.isEmpty() && hovered.settings.locked) {
				hovered.cancelTouch();
			}
			return true;
		}
		guideLayer.touchDragged(screenX, screenY, pointer);
		if (hovered != null) {
			hovered.touchDragged(screenX, screenY, pointer);
		}

		return super.touchDragged(screenX, screenY, pointer);
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		guideLayer.touchUp(screenX, screenY, pointer, button);
		if (hovered != null) {
			hovered.touchUp(screenX, screenY, pointer, button);
		}

		/* enclose multiple selections in a group */
		dragging = false;

		// A single hit is left as it is. Two or more hits are wrapped into a temporary group.
		if (selectedItems.size() > 1) {
			finishMarquee();
		} else {
			/* we may have just clicked over the top of the current selection */
			selectedItems.clear();
		}

		return super.touchUp(screenX, screenY, pointer, button);
	}

	private void finishMarquee() {
		/* list all the selected items in exactly the same order as the elements listing so things line up correctly */
		groupItems(orderedItems(selectedItems), true);
		selectedItems.clear();

		if (groupItem != null) {
			focusItem(groupItem);
		}
	}

	/**
	 * With one item, it is only focused. With more, they are grouped, and the canvas ends up
	 * focused on that group.
	 */
	private void selectItems(List<ResizableBox> items) {
		if (items.isEmpty()) {
			return;
		}
		if (items.size() == 1) {
			focusItem(items.get(0));
		} else {
			for (ResizableBox item : items) {
				focusItem(item);
				selectedItems.add(item);
			}
			finishMarquee();
		}
	}

	public void focusItem(final ResizableBox item) {
		lastSelected = item;
		item.visible = true;
		/* rebuild guides */
		updateGuides(item);
		revealItem(item);
	}

	private void updateGuides(ResizableBox item) {
		Handles menu = ContextMenuFactory.buildContextMenu(item, groupItem, layoutManager);

		/* build guide layer with a new context menu */
		guideLayer.load(menu);
	}

	private ResizableBox findItem(BaseNode for_settings) {
		/* lookup the UI handle for item settings */
		for (Widget b : children) {
			ResizableBox item = (ResizableBox) b;
			if (item.settings == for_settings) {
				return item;
			}
		}
		return null;
	}

	public List<BaseNode> itemsOf(ResizableBox parent) {
		/* copy item settings out of one editor */
		List<BaseNode> copy = new ArrayList<>();
		if (parent == groupItem) {
			/* list group item children specifically since the container hierarchy won't contain them */
			List<ResizableBox> items = getGroupItems();
			for (ResizableBox child : items) {
				copy.add(child.settings);
			}
		} else {
			copy.add(parent.settings);
		}
		return copy;
	}

	/**
	 * Clearing the selection here dissolves the group first, so the members can be found as
	 * top-level boxes again.
	 */
	public List<ResizableBox> getGroupItems() {
		/* get a group item and return a list of its direct children */
		GroupNode group = (GroupNode) groupItem.settings;
		clearSelection(null);
		List<ResizableBox> items = new ArrayList<>();
		for (BaseNode node : group.members) {
			items.add(findItem(node));
		}
		return items;
	}

	@Override
	public void onItemSelected(int mode, Object arg1) {
		ResizableBox item = (ResizableBox) arg1;
		switch (mode) {
			default:
				if (listener != null) {
					listener.onItemLongPress(mode, item);
				}
				break;
		}
	}

	@Override
	public void onItemAction(int mode, int arg1, Object arg2) {
		ResizableBox item = (ResizableBox) arg2;
		switch (mode) {
			default:
				break;
		}
	}

	@Override
	public void onItemLongPress(int mode, Object arg1) {
		ResizableBox item = (ResizableBox) arg1;
		switch (mode) {
			default:
				if (listener != null) {
					listener.onItemLongPress(mode, item);
				}
				break;
		}
	}

	public interface ItemModifier {
		void modify(BaseNode src);
	}
}

/*
 * Lays out the nodes of a child container as widgets inside this effect's bounds, and snaps points
 * to a grid. loadElements builds one widget per node, in node order, so widget i stands for node
 * i. onBoundsChanged copies the bounds into the SnapGrid and works out each node's rectangle in
 * one of three ways: by fractional position and size, by fractional grid position, or by grid
 * cells. It then lays out the widget at the same index. moveTo snaps a point between a node's
 * corners and writes the result into the node's size. While inputLocked is set, every input
 * override returns false.
 */
package blob.editor2;

import blob.nodes.BaseNode;
import blob.nodes.ChildContainer;
import blob.effect.Effect;
import blob.stage.ScreenManager;
import blob.widget.Widget;
import blob.geometry.PointF;
import blob.geometry.PointI;

public class ArrangeCanvas extends Effect {
	protected final SnapGrid metrics;
	protected ChildContainer elements;
	/**
	 * Reset at the start of each layout pass, so the grid is resized at most once per pass.
	 */
	protected boolean sizeComputed;
	protected boolean inputLocked;

	public ArrangeCanvas(final ScreenManager manager, final SnapGrid metrics) {
		super(manager);
		this.metrics = metrics;
	}

	/**
	 * Disposes of the old widgets before the new ones are built. enabled stays false until
	 * onBoundsChanged finishes a layout.
	 */
	public final void loadElements(final ChildContainer container) {
		this.dispose();
		this.enabled = false;
		this.children.clear();
		this.elements = container;
		for (final BaseNode element : this.elements.getChildren()) {
			this.addChild(element.createCanvas(this.context, false));
		}
	}

	/**
	 * Only the widget list changes here. Layout pairs widgets with the container's nodes by index,
	 * so the node list must be kept in step by the caller.
	 */
	public final void removeElement(final int index) {
		final Widget widget = this.children.remove(index);
		widget.dispose();
		widget.updateListeners();
	}

	@Override
	public void onBoundsChanged() {
		// The grid must hold the new bounds first, because moveTo and cellToPosition below read
		// it.
		this.metrics.setBounds(this.boundsX, this.boundsY, this.boundsWidth, this.boundsHeight);
		// When the container accepts the widgets for these bounds, the per-node layout is skipped
		// and only the onLayoutStart hook runs.
		if (this.elements.acceptsDrop(this.children, this.boundsX, this.boundsY, this.boundsWidth,
				this.boundsHeight)) {
			this.onLayoutStart();
			this.enabled = true;
			return;
		}
		// Portrait uses the flipped grid fields; landscape uses the plain ones.
		final boolean relativeCoords = !this.layoutContext().landscape;
		int i = 0;
		this.sizeComputed = false;
		for (final BaseNode element : this.elements.getChildren()) {
			PointF pos;
			PointF size;
			// Any nonzero position or size component selects fractional placement. For example,
			// boundsX 100, width 400 and position.x 0.25 give pos.x = 100 + 0.25 × 400 = 200.
			if (element.position.x != 0.0f || element.position.y != 0.0f || element.size.x != 0.0f
					|| element.size.y != 0.0f) {
				// A node with a position but no size gets its size from moveTo, using an anchor
				// point: the first anchor in portrait, the second in landscape when there is more
				// than one.
				if (element.size.x == 0.0f && element.size.y == 0.0f) {
					PointF[] anchors;
					if (relativeCoords) {
						anchors = element.getAnchors();
						this.moveTo(element, anchors[0]);
					} else {
						anchors = element.getAnchors();
						this.moveTo(element, (anchors.length == 1) ? anchors[0] : anchors[1]);
					}
				}
				pos = new PointF(this.boundsX + element.position.x * this.boundsWidth,
						this.boundsY + element.position.y * this.boundsHeight);
				size = new PointF(element.size.x * this.boundsWidth, element.size.y * this.boundsHeight);
			} else {
				if (relativeCoords) {
					if (element.flippedEndCell.x == 0 && element.flippedEndCell.y == 0
							&& element.flippedGridSize.x == 0.0f && element.flippedGridSize.y == 0.0f) {
						this.moveTo(element, element.getAnchors()[0]);
					}
					pos = new PointF(this.boundsX + element.flippedGridPosition.x * this.boundsWidth,
							this.boundsY + element.flippedGridPosition.y * this.boundsHeight);
					size = new PointF(element.flippedGridSize.x * this.boundsWidth,
							element.flippedGridSize.y * this.boundsHeight);
					// A zero fractional width or height falls back to placement by cells.
					if (size.x == 0.0f || size.y == 0.0f) {
						if (!this.sizeComputed) {
							int maxX = 0;
							int maxY = 0;
							// The grid must span the farthest start-plus-end cell of any node.
							for (final BaseNode child : this.elements.getChildren()) {
								maxX = Math.max(maxX, child.flippedStartCell.x + child.flippedEndCell.x);
								maxY = Math.max(maxY, child.flippedStartCell.y + child.flippedEndCell.y);
							}
							// A cell total above ten times the bounds is replaced by the bounds.
							// For example, width 300 and maxX 3500 give maxX = 300.
							if (maxX > this.boundsWidth * 10.0f) {
								maxX = (int) this.boundsWidth;
							}
							if (maxY > this.boundsHeight * 10.0f) {
								maxY = (int) this.boundsHeight;
							}
							// resize the snap grid so that every cell-placed element fits
							this.metrics.cellCountX = Math.max(40, maxX);
							this.metrics.cellCountY = Math.max(20, maxY);
							this.metrics.cellWidth = this.metrics.width / this.metrics.cellCountX;
							this.metrics.cellHeight = this.metrics.height / this.metrics.cellCountY;
							this.metrics.density = 5;
							this.sizeComputed = true;
						}
						// The end cell is converted with the true flag, and the result is used as
						// the size.
						pos = this.metrics.cellToPosition(element.flippedStartCell, false);
						size = this.metrics.cellToPosition(element.flippedEndCell, true);
					}
				} else {
					// A landscape node with no end cell and no grid size is first sized from its
					// last anchor.
					if (element.endCell.x == 0 && element.endCell.y == 0 && element.gridSize.x == 0.0f
							&& element.gridSize.y == 0.0f) {
						final PointF[] anchors = element.getAnchors();
						this.moveTo(element, anchors[anchors.length - 1]);
					}
					pos = new PointF(this.boundsX + element.gridPosition.x * this.boundsWidth,
							this.boundsY + element.gridPosition.y * this.boundsHeight);
					size = new PointF(element.gridSize.x * this.boundsWidth, element.gridSize.y * this.boundsHeight);
					if (size.x == 0.0f || size.y == 0.0f) {
						pos = this.metrics.cellToPosition(element.startCell, false);
						size = this.metrics.cellToPosition(element.endCell, true);
					}
				}
			}
			// Widgets are matched to nodes by index. Nodes without a widget are skipped, and i
			// only advances when a widget is laid out.
			if (i < this.children.size()) {
				this.children.get(i++).layout(pos.x, pos.y, size.x, size.y);
			}
		}
		this.enabled = true;
	}

	protected void onLayoutStart() {
	}

	/**
	 * Converts both corners to cells and raises the top-left cell to at least (1,1). It clamps the
	 * point's cell between the two corners and stores that cell's position as a fraction of the
	 * bounds in element.size. For example, corners (0,0) and (5,5) with point cell (8,2) give cell
	 * (5,2). Only a clamped point is moved, to that cell's position with the true flag.
	 */
	public final void moveTo(final BaseNode element, final PointF position) {
		final PointF topLeft = element.getMinCorner();
		final PointF bottomRight = element.getMaxCorner();
		final PointI tlCell = this.metrics.positionToCell(topLeft.x, topLeft.y);
		final PointI brCell = this.metrics.positionToCell(bottomRight.x, bottomRight.y);
		tlCell.x = Math.max(1, tlCell.x);
		tlCell.y = Math.max(1, tlCell.y);
		final PointI pCell = this.metrics.positionToCell(position.x, position.y);
		final int snappedX = Math.max(tlCell.x, Math.min(brCell.x, pCell.x));
		final int snappedY = Math.max(tlCell.y, Math.min(brCell.y, pCell.y));
		final PointF snappedPos = this.metrics.cellToPosition(snappedX, snappedY, false);
		element.size.x = (snappedPos.x - this.boundsX) / this.boundsWidth;
		element.size.y = (snappedPos.y - this.boundsY) / this.boundsHeight;
		if (snappedX != pCell.x || snappedY != pCell.y) {
			final PointF snappedCorner = this.metrics.cellToPosition(snappedX, snappedY, true);
			position.x = snappedCorner.x;
			position.y = snappedCorner.y;
		}
	}

	@Override
	public final boolean scrolled(final float x, final float y) {
		// Each input method returns false without reaching super while inputLocked is set.
		return !this.inputLocked && super.scrolled(x, y);
	}

	@Override
	public final boolean keyDown(final int keyCode) {
		return !this.inputLocked && super.keyDown(keyCode);
	}

	@Override
	public final boolean keyUp(final int keyCode) {
		return !this.inputLocked && super.keyUp(keyCode);
	}

	@Override
	public boolean touchDown(final int screenX, final int screenY, final int pointer, final int button) {
		return !this.inputLocked && super.touchDown(screenX, screenY, pointer, button);
	}

	@Override
	public boolean touchDragged(final int screenX, final int screenY, final int pointer) {
		return !this.inputLocked && super.touchDragged(screenX, screenY, pointer);
	}

	@Override
	public boolean touchUp(final int screenX, final int screenY, final int pointer, final int button) {
		return !this.inputLocked && super.touchUp(screenX, screenY, pointer, button);
	}
}

/*
 * Splits a stored rectangle into a grid whose cell counts come from density, and snaps frames to
 * the grid lines. setBounds stores the rectangle and derives the cell sizes, and setDensity
 * reapplies the stored rectangle. Snapping and the cell conversions read that shared state, so
 * bounds must be set first.
 */
package blob.editor2;

import blob.geometry.PointF;
import blob.geometry.PointI;
import blob.geometry.RectangleF;

public final class SnapGrid implements SnapPolicy {
	public int density = 1;
	/* number of cells on both axes */
	public int cellCountX, cellCountY;
	public float cellWidth, cellHeight;
	private float originX, originY;
	float width, height;

	public void setDensity(int density) {
		this.density = density;
		setBounds(originX, originY, width, height);
	}

	public RectangleF getBounds() {
		return new RectangleF(originX, originY, width, height);
	}

	public void setBounds(float originX, float originY, float width, float height) {
		this.originX = originX;
		this.originY = originY;
		this.width = width;
		this.height = height;

		// Density picks the cell counts; 1 gives 40 by 20, and 5 returns early, keeping the
		// previous counts and cell sizes.
		switch (density) {
			case 5:
				return;
			case 3:
				cellCountX = 10;
				cellCountY = 5;
				break;
			case 0:
				cellCountX = 80;
				cellCountY = 40;
				break;
			case 1:
				cellCountX = 40;
				cellCountY = 20;
				break;
			case 4:
				cellCountX = 160;
				cellCountY = 80;
				break;
			default:
				cellCountX = 20;
				cellCountY = 10;
				break;
		}

		cellWidth = width / (float) cellCountX;
		cellHeight = height / (float) cellCountY;
	}

	/**
	 * Rounds the offset from origin to a cell line and clamps it into the grid; with cells 10
	 * wide, x 23 gives 20 and x -7 gives 0.
	 */
	private PointF snapPoint(float x, float y) {
		return new PointF(originX + Math.min(width, Math.max(0, cellWidth * Math.round((x - originX) / cellWidth))),
				originY + Math.min(height, Math.max(0, cellHeight * Math.round((y - originY) / cellHeight))));
	}

	@Override
	public RectangleF snap(RectangleF parent, RectangleF frame, int mode) {
		PointF a = snapPoint(frame.x, frame.y);
		PointF b = snapPoint(a.x + frame.width, a.y + frame.height);

		// Moving keeps the width: on a grid 100 wide with cells of 10, x 93 width 20 snaps to 90,
		// the edge clamps to 100, so it shifts back to 80.
		if (mode == 1) {
			/* moving the item uses positive offsets to maintain the item's original size */
			float dw = frame.width - (b.x - a.x), dh = frame.height - (b.y - a.y);
			a.x -= dw;
			a.y -= dh;
			return new RectangleF(a.x, a.y, frame.width, frame.height);
		}

		/* alter size; make sure the item doesn't stray over the left or top edge of its parent */
		float xo = Math.max(originX - frame.x, 0);
		float yo = Math.max(originY - frame.y, 0);

		if (xo > 0) {
			b.x = snapPoint(a.x + frame.width - xo, a.y).x;
		}
		if (yo > 0) {
			b.y = snapPoint(a.x, a.y + frame.height - yo).y;
		}
		return new RectangleF(a.x, a.y, b.x - a.x, b.y - a.y);
	}

	public PointF cellToPosition(int x, int y, boolean relative) {
		PointF location = new PointF(x * cellWidth, y * cellHeight);
		if (!relative) {
			location.x += originX;
			location.y += originY;
		}
		return location;
	}

	public PointF cellToPosition(PointI cell, boolean relative) {
		return cellToPosition(cell.x, cell.y, relative);
	}

	/**
	 * No origin is subtracted, so this inverts the relative form of cellToPosition.
	 */
	public PointI positionToCell(float x, float y) {
		return new PointI(Math.round(x / cellWidth), Math.round(y / cellHeight));
	}
}

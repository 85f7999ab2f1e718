package blob.acu;

import blob.clrouting.Attachable;
import blob.clrouting.Callback;
import blob.clrouting.LongClickListener;
import blob.clrouting.Dimens;
import blob.layers.LayerModes;
import blob.touch.GestureView;
import blob.touch.LongPressTimer;
import blob.table.SelectionListener;
import blob.nodes.BaseNode;
import blob.editor2.EditorCanvas;
import blob.editor2.ItemPlacement;
import blob.editor2.SnapPolicy;
import blob.stage.ScreenManager;
import blob.widget.Widget;
import blob.render.SpriteRenderer;
import blob.geometry.PointF;
import blob.geometry.RectF;
import blob.geometry.RectangleF;
import blob.color.ColorPacking;

/**
 * Box around a widget that lets the user move and resize it.
 * <p>
 *     Size and layout calls are forwarded to the wrapped {@link #target}. Dragged bounds are
 *     snapped by the {@link #snapper} and reported to the host.
 * </p>
 */
public final class ResizableBox extends Widget implements Attachable, Callback<Object>, LongClickListener {
	/**
	 * The backing widget
	 */
	public final Widget target;
	/**
	 * The touch position at the start of the current drag operation.
	 */
	private float dragStartX, dragStartY, pressX, pressY;
	/**
	 * Size at touch down; right and bottom drags add the total delta to it instead of to the live
	 * size.
	 */
	private float startWidth, startHeight;
	/**
	 * The corner handles
	 */
	private final RectangleF handleTopLeft = new RectangleF(),
		handleBottomLeft = new RectangleF(),
		handleTopRight = new RectangleF(),
		handleBottomRight = new RectangleF();
	/**
	 * The interaction mode (0 = corner handles, 1 = nine sections, 2 = no handles)
	 */
	@LayerModes.Mode
	private int mode = 0;
	/**
	 * The index of the currently active drag handle.
	 */
	private int activeHandle = 0;
	/**
	 * The embedding view that owns this resizable
	 */
	private final ItemPlacement host;
	/**
	 * The policy that snaps the dragged bounds
	 */
	public SnapPolicy snapper;
	/**
	 * The listener for clicks and long clicks
	 */
	public SelectionListener<ResizableBox> listener;
	/**
	 * The gesture tracker to detect long presses
	 */
	private final GestureView pointerTracker = new GestureView(this, this, this);
	/**
	 * The tracker for taps on this box
	 */
	private final LongPressTimer dragTracker = new LongPressTimer(this);
	/**
	 * The color tint for the move box (foreground color)
	 */
	private final float moveColor;
	/**
	 * The color tint for the resize box (foreground color)
	 */
	private final float resizeColor;
	/**
	 * Whether the border and the handles are drawn
	 */
	public boolean visible;
	/**
	 * Flag that indicates that the target element handles touch and click events
	 */
	public boolean delegate;
	/**
	 * The target settings
	 */
	public final BaseNode settings;
	/**
	 * Whether the current gesture was already handled as a click
	 */
	private boolean suppressClick;
	/**
	 * The anchor and the extent of the settings at touch down
	 */
	private PointF pressPoint, releasePoint;
	/**
	 * The previous bounds properties
	 */
	private float prevLeft, prevTop, prevWidth, prevHeight;

	/**
	 * Creates a new resizable widget for the given widget
	 * @param context The logical screen
	 * @param target The underlying element
	 * @param host The items parent
	 */
	public ResizableBox(ScreenManager context, Widget target, EditorCanvas host, BaseNode settings) {
		super(context);
		this.target = target;
		this.host = host;
		this.settings = settings;
		this.resizeColor = ColorPacking.toPackedFloat(scratch.styles.find("resize-handle").getColor("color"));
		this.moveColor = ColorPacking.toPackedFloat(scratch.styles.find("move-handle").getColor("color"));
	}
	/**
	 * Sets the interaction mode of this resizable
	 */
	public final void setMode(@LayerModes.Mode int mode) {
		if (this.mode != mode) {
			// Switching modes drops any handle picked under the old mode.
			this.activeHandle = 0;
		}
		this.mode = mode;
	}
	@Override
	public final void onIndexChanged2(int index) {
		this.target.onIndexChanged2(index);
	}
	@Override
	public final void dispose() {
		this.target.dispose();
	}
	/**
	 * Updates the listeners recursively
	 */
	@Override
	public final void updateListeners() {
		super.updateListeners();
		this.target.updateListeners();
	}
	// size and layout
	@Override
	public final PointF getSize() {
		return this.target.getSize();
	}
	@Override
	public final void setWidth(float width) {
		this.target.setWidth(width);
	}
	@Override
	public final void setHeight(float height) {
		this.target.setHeight(height);
	}
	@Override
	public final void setSize(float width, float height) {
		this.target.setSize(width, height);
	}
	@Override
	public final void layout(float left, float bottom, float width, float height) {
		super.layout(left, bottom, width, height);
		this.target.layout(left, bottom, width, height);
	}
	@Override
	public final void onBoundsChanged() {
		// Handles are square, fifteen units a side, placed inside each corner of the bounds.
		final float handleSize = Dimens.unit * 15;
		// Place the 4 handles at the corners
		handleTopLeft.x = boundsX;
		handleTopLeft.y = boundsY;
		handleTopLeft.width = handleSize;
		handleTopLeft.height = handleSize;
		handleBottomLeft.x = boundsX;
		handleBottomLeft.y = boundsY + boundsHeight - handleSize;
		handleBottomLeft.width = handleSize;
		handleBottomLeft.height = handleSize;
		handleTopRight.x = boundsX + boundsWidth - handleSize;
		handleTopRight.y = boundsY;
		handleTopRight.width = handleSize;
		handleTopRight.height = handleSize;
		handleBottomRight.x = boundsX + boundsWidth - handleSize;
		handleBottomRight.y = boundsY + boundsHeight - handleSize;
		handleBottomRight.width = handleSize;
		handleBottomRight.height = handleSize;
	}
	@Override
	public final void draw(SpriteRenderer renderer, float ox) {
		this.target.draw(renderer, ox);
		// Paint the border and the handles
		if (this.settings.locked || this.delegate || !visible) {
			return;
		}
		// Mode 1 uses the resize color, other modes the move color.
		renderer.setColor(this.mode == 1 ? this.resizeColor : this.moveColor);
		drawBorder(renderer, boundsX, boundsY, boundsWidth, boundsHeight, Dimens.unit);
		// Corner handles are drawn only in mode 0.
		if (this.mode != 0) {
			return;
		}
		drawBorder(renderer, handleTopLeft.x, handleTopLeft.y, handleTopLeft.width, handleTopLeft.height, Dimens.unit);
		drawBorder(renderer, handleBottomLeft.x, handleBottomLeft.y, handleBottomLeft.width, handleBottomLeft.height, Dimens.unit);
		drawBorder(renderer, handleTopRight.x, handleTopRight.y, handleTopRight.width, handleTopRight.height, Dimens.unit);
		drawBorder(renderer, handleBottomRight.x, handleBottomRight.y, handleBottomRight.width, handleBottomRight.height, Dimens.unit);
	}
	// Pointer Events  /////////////////////////////////////////////////////////////////////////////
	@Override
	public final boolean isInteractive() {
		// Take hold of this panel all the time to prevent the parent editor from taking actions
		pointerTracker.cancel();
		// Both trackers restart whenever the box claims input, so a gesture never carries over.
		dragTracker.reset();
		return true;
	}
	@Override
	public final boolean touchDown(int x, int y, int pointer, int button) {
		if (this.delegate) {
			return this.target.touchDown(x, y, pointer, button);
		}
		return super.touchDown(x, y, pointer, button);
	}
	@Override
	public final boolean touchDragged(int x, int y, int pointer) {
		if (this.delegate) {
			return this.target.touchDragged(x, y, pointer);
		}
		return super.touchDragged(x, y, pointer);
	}
	@Override
	public final boolean touchUp(int x, int y, int pointer, int button) {
		if (this.delegate) {
			return this.target.touchUp(x, y, pointer, button);
		}
		return super.touchUp(x, y, pointer, button);
	}
	@Override
	public final boolean mouseMoved(int x, int y) {
		if (this.delegate) {
			return this.target.mouseMoved(x, y);
		}
		return super.mouseMoved(x, y);
	}
	@Override
	public final boolean scrolled(float amountX, float amountY) {
		return this.delegate ? this.target.scrolled(amountX, amountY) : false;
	}
	@Override
	public final void setDebugMode(boolean debug) {
		if (this.delegate) {
			this.target.setDebugMode(debug);
		}
		else {
			super.setDebugMode(debug);
		}
	}
	@Override
	public final boolean isDirty() {
		return this.target.isDirty();
	}

	@Override
	public final boolean touchDown(float x, float y, int pointer) {
		// Keeps the local touch point for drag deltas while x and y move into bounds space for hit
		// tests.
		final float touchX = x, touchY = y;
		x += boundsX;
		y += boundsY;
		this.activeHandle = 0;
		// Mode 2 never picks a handle, so a drag moves the box.
		if (this.mode != 2) {
			if (this.mode == 1) {
				// For resizing detect which of the 9 sections was clicked on
				float thirdWidth = boundsWidth / 3;
				float thirdHeight = boundsHeight / 3;
				RectF topLeft = new RectF(boundsX, boundsY, boundsX + thirdWidth, boundsY + thirdHeight);
				RectF topCenter = new RectF(topLeft.right, topLeft.top, topLeft.right + thirdWidth, boundsY + boundsHeight * 0.5f);
				RectF topRight = new RectF(topCenter.right, topLeft.top, topCenter.right + thirdWidth, topLeft.bottom);
				RectF middleLeft = new RectF(topLeft.left, topLeft.bottom, topLeft.right, topLeft.bottom + thirdHeight);
				RectF middleBottomRight = new RectF(topRight.left, topRight.bottom, topRight.right, topRight.bottom + thirdHeight);
				RectF bottomLeft = new RectF(middleLeft.left, middleLeft.bottom, middleLeft.right, middleLeft.bottom + thirdHeight);
				RectF bottomCenter = new RectF(topCenter.left, topCenter.bottom, topCenter.right, bottomLeft.bottom);
				RectF bottomRight = new RectF(topRight.left, bottomLeft.top, topRight.right, bottomLeft.bottom);
				// Check which drag handle was dragged and save this for later
				if (topLeft.contains(x, y)) {
					this.activeHandle = 5;
				}
				else if (topCenter.contains(x, y)) {
					this.activeHandle = 3;
				}
				else if (topRight.contains(x, y)) {
					this.activeHandle = 7;
				}
				else if (middleLeft.contains(x, y)) {
					this.activeHandle = 1;
				}
				else if (middleBottomRight.contains(x, y)) {
					this.activeHandle = 2;
				}
				else if (bottomLeft.contains(x, y)) {
					this.activeHandle = 6;
				}
				else if (bottomCenter.contains(x, y)) {
					this.activeHandle = 4;
				}
				else if (bottomRight.contains(x, y)) {
					this.activeHandle = 8;
				}
			}
			else {
				// Otherwise only the corner handles resize
				float size = Dimens.unit * 3;
				if (handleTopLeft.containsWithMargin(x, y, size)) {
					this.activeHandle = 5;
				}
				else if (handleBottomLeft.containsWithMargin(x, y, size)) {
					this.activeHandle = 6;
				}
				else if (handleTopRight.containsWithMargin(x, y, size)) {
					this.activeHandle = 7;
				}
				else if (handleBottomRight.containsWithMargin(x, y, size)) {
					this.activeHandle = 8;
				}
			}
		}
		// Copies of the anchor and extent at press time are passed to the host on release.
		this.pressPoint = new PointF(this.settings.position);
		this.releasePoint = new PointF(this.settings.size);
		// Reset
		this.suppressClick = false;
		this.pressX = touchX;
		this.dragStartX = touchX;
		this.pressY = touchY;
		this.dragStartY = touchY;
		this.startWidth = boundsWidth;
		this.startHeight = boundsHeight;
		this.pointerTracker.setPressState(pointer);
		this.dragTracker.isDoubleTap();
		return true;
	}
	@Override
	public final void touchDragged(float x, float y) {
		if (this.suppressClick) {
			// After a click-and-hold
			return;
		}
		// Moving one unit or more in either axis cancels the click and long press detection.
		if (Math.abs(x - pressX) >= Dimens.unit || Math.abs(y - pressY) >= Dimens.unit) {
			// The pointer moved by at least one unit: this is no click
			pointerTracker.cancel();
			dragTracker.reset();
		}
		if (this.settings.locked) {
			// Read-only boxes are neither moved nor resized
			return;
		}
		// Deltas run from the press point; left and top edges shift from the live bounds, right
		// and bottom from the start size.
		float deltaX = x - dragStartX;
		float deltaY = y - dragStartY;
		// Handle 0 means no handle: the whole box moves with its size unchanged.
		if (this.activeHandle == 0) {
			// No handle active: move the box
			applyBounds(boundsX + deltaX, boundsY + deltaY, boundsWidth, boundsHeight);
			return;
		}
		switch (this.activeHandle) {
			case 5: {
				// Resize from top-left: 1. shift origin, 2. adjust both sizes
				this.applyBounds(boundsX + deltaX, boundsY + deltaY, boundsWidth - deltaX, boundsHeight - deltaY);
				break;
			}
			case 6: {
				// Resize from bottom-left: 1. shift x-origin 2. adjust both sizes
				this.applyBounds(boundsX + deltaX, boundsY, boundsWidth - deltaX, startHeight + deltaY);
				break;
			}
			case 7: {
				// Resize from top-right: 1. shift y-origin 2. adjust both sizes
				this.applyBounds(boundsX, boundsY + deltaY, startWidth + deltaX, boundsHeight - deltaY);
				break;
			}
			case 8: {
				// Resize from bottom-right: only adjust the width and the height
				this.applyBounds(boundsX, boundsY, startWidth + deltaX, startHeight + deltaY);
				break;
			}
			// Single variable resize
			case 4: {
				this.applyBounds(boundsX, boundsY, boundsWidth, startHeight + deltaY);
				break;
			}
			case 1: {
				this.applyBounds(boundsX + deltaX, boundsY, boundsWidth - deltaX, boundsHeight);
				break;
			}
			case 2: {
				this.applyBounds(boundsX, boundsY, startWidth + deltaX, boundsHeight);
				break;
			}
			case 3: {
				this.applyBounds(boundsX, boundsY + deltaY, boundsWidth, boundsHeight - deltaY);
				break;
			}
		}
	}
	/**
	 * Drops the gesture under way: the pointer is no longer tracked, the handle is let go and the
	 * release makes no click.
	 */
	public final void cancelTouch() {
		this.pointerTracker.cancel();
		this.activeHandle = 0;
		this.suppressClick = true;
	}

	@Override
	public final void touchUp(float x, float y, int pointer) {
		this.pointerTracker.release();
		this.dragTracker.confirmLongPress();
		if (this.suppressClick) {
			// Re-enable the click
			this.suppressClick = false;
			return;
		}
		// Without a snap policy nothing is committed or reported on release.
		if (this.snapper == null || this.settings.locked) {
			return;
		}
		// 1. Detect whether the operation was a move or a resize
		// 2. If it was a move, inform the host
		// 3. Snap the bounds and report the modification
		if (this.activeHandle == 0) {
			// The box was moved
			this.host.moveTo(this, new PointF(boundsX, boundsY));
		}
		this.commitBounds();
		// Notify the model about the modification (size)
		this.host.resize(this, pressPoint, releasePoint);
		// Clear the active handle
		this.activeHandle = 0;
	}
	private void applyBounds(float left, float top, float width, float height) {
		this.prevLeft = boundsX;
		this.prevTop = boundsY;
		this.prevWidth = boundsWidth;
		this.prevHeight = boundsHeight;
		super.layout(left, top, width, height);
		// Snapping runs only when the bounds really changed, avoiding redundant host updates
		// during drags.
		if (this.prevLeft != left || this.prevTop != top || this.prevWidth != width || this.prevHeight != height) {
			this.commitBounds();
		}
	}
	private void commitBounds() {
		RectangleF bounds;
		// Moves snap with mode 1 and resizes with mode 0; the meaning of each lies in the snap
		// policy.
		if (snapper == null) {
			bounds = new RectangleF(boundsX, boundsY, boundsWidth, boundsHeight);
		}
		else if (this.activeHandle == 0) {
			bounds = snapper.snap(new RectangleF(prevLeft, prevTop, prevWidth, prevHeight),
					new RectangleF(boundsX, boundsY, boundsWidth, boundsHeight), 1
			);
		}
		else {
			bounds = snapper.snap(new RectangleF(prevLeft, prevTop, prevWidth, prevHeight),
					new RectangleF(boundsX, boundsY, boundsWidth, boundsHeight), 0
			);
		}
		this.host.setBounds(this, bounds);
		super.layout(bounds.x, bounds.y, bounds.width, bounds.height);
		// The target is laid out again only if its bounds differ from the snapped ones.
		if (target.boundsX != bounds.x ||
				target.boundsY != bounds.y ||
				target.boundsWidth != bounds.width ||
				target.boundsHeight != bounds.height) {
			this.target.layout(bounds.x, bounds.y, bounds.width, bounds.height);
		}
	}
	@Override
	public final void onClick(int buttons) {
		// Marks the gesture as consumed so the following drag and release do nothing else.
		this.suppressClick = true;
		if (this.listener != null) {
			this.listener.onItemSelected(0, this);
		}
	}
	@Override
	public final void onLongClick(int buttons) {
		this.suppressClick = true;
		if (this.listener != null) {
			this.listener.onItemLongPress(0, this);
		}
	}
	@Override
	public final void call(int what, Object data) {
		// Forward as long click event
		this.onLongClick(0);
	}
}

/*
 * Lets the user pick value and saturation on a 2D area drawn by a hue grid, tracking a shared HSV
 * model. setModel subscribes the picker and places the cursor; each model change moves the cursor,
 * and each touch or drag writes new value and saturation into the model. The cursor position is
 * only stored here; the enclosing panel draws the crosshair from cursorX, cursorY and cursorSize.
 */
package blob.abs;

import blob.color.HsvColor;
import blob.clrouting.Dimens;
import blob.math.FloatUtil;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * Picker that sets the value (horizontal) and saturation (vertical) of an HSV color.
 */
@SuppressWarnings({
	"unchecked",
	"rawtypes"
})
public final class SaturationPicker extends Widget implements ChangeListener {

	public final GridEffect.HueGrid view;

	public ValueModel<HsvColor> model;

	// Bottom-left corner of the cursor square, offset by half its size so the square is centred on
	// the picked point.
	float cursorX, cursorY;
	float cursorSize;

	public SaturationPicker(ScreenManager lookup, ColorShaders shaders) {
		super(lookup);
		view = new GridEffect.HueGrid(lookup, shaders);
	}

	/**
	 * Follows the given color: the cursor moves with each change, and a touch writes value and
	 * saturation to it.
	 */
	public final void setModel(ValueModel<HsvColor> model) {
		this.model = model;
		model.addListener(this);
		updateCursor();
	}

	@Override
	public final void updateListeners() {
		super.updateListeners();
		view.updateListeners();
	}

	@Override
	public final void detach() {
		view.dispose();
		if (model != null) {
			model.removeListener(this);
		}
	}

	@Override
	public final void onBoundsChanged() {
		// Sets the cursor size before updateCursor uses it to centre the square.
		cursorSize = Dimens.scale * 3;
		view.layout(this.boundsX, this.boundsY, boundsWidth, boundsHeight);
		updateCursor();
	}

	@Override
	public final void draw(SpriteRenderer e, float f) {
		view.draw(e, f);
	}

	// Reads the model, so the model must be set before the first bounds change; e.g. boundsX 10,
	// width 200, value 0.5 and size 3 give cursorX 10 + 100 - 1.5 = 108.5.
	public final void updateCursor() {
		HsvColor color = model.getValue();
		cursorX = this.boundsX + color.value * boundsWidth - cursorSize * 0.5f;
		cursorY = this.boundsY + color.saturation * boundsHeight - cursorSize * 0.5f;
	}

	@Override
	public final boolean touchDown(float x, float y, int pointer) {
		moveTo(x, y);
		// Returning true reports the touch as handled, so drags continue to reach this widget.
		return true;
	}

	@Override
	public final void touchDragged(float x, float y) {
		moveTo(x, y);
	}

	@Override
	public final void touchUp(float x, float y, int pointer) {
	}

	private void moveTo(float x, float y) {
		// Coordinates are divided by the size without subtracting boundsX and boundsY, so they are
		// treated as local; e.g. x 50 on width 200 gives 0.25 before clamping.
		float hue = FloatUtil.clamp(x / boundsWidth);
		float sat = FloatUtil.clamp(y / boundsHeight);

		HsvColor scratch = model.getValue();
		scratch.value = hue;
		scratch.saturation = sat;

		// The model's own object is changed and passed back with this as sender; the resulting
		// dataChanged also moves the cursor.
		model.update(scratch, this);
	}

	@Override
	public final void dataChanged(Object value, Object sender) {
		updateCursor();
	}
}

/*
 * Provides the vertical HSV component bar beside the saturation picker: a bar grid drawn with the
 * vertical-bar shader, laid out with a label band on its left. ComponentValue is a binding that
 * exposes hue, saturation or value of an HSV model as a Float and writes edits back to the same
 * object. The hue step is 1/360 of the unit range while the other two use hundredths.
 */
package blob.abs;

import blob.binding.DerivedBinding;
import blob.color.HsvColor;
import blob.color.HsvModel;
import blob.clrouting.Dimens;
import blob.range.ParamRange;
import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;
import blob.slider.SliderBase;
import blob.style.ColorValue;

public final class ComponentSlider extends SliderBase {

	public final GridEffect.HsvGrid slider;

	public final int channel;

	public ComponentSlider(ScreenManager lookup, ColorShaders shaders) {
		super(lookup);
		// Width 1 and height 0 here; the panel's layout sets the real size.
		setSize(1, 0);
		slider = new GridEffect.PlainHsvGrid(lookup, shaders.verticalBarShader, shaders.texture);
		// Always 4, the hue channel under ComponentValue's numbering.
		channel = 4;
	}

	@Override
	public final void detach() {
		super.detach();
		slider.dispose();
	}

	@Override
	public final void updateListeners() {
		super.updateListeners();
		slider.updateListeners();
	}

	@Override
	public final void onBoundsChanged() {
		super.onBoundsChanged();
		float s = Dimens.scale * 2;
		// Reserves 15% of the width on the left for a label; e.g. width 100 at scale 1 gives x
		// offset 4 + 15 = 19 and a bar width of 81.
		float labelWidth = frame.bounds.width * 0.15f;

		slider.layout(
			frame.bounds.x + (s * 2 + labelWidth),
			frame.bounds.y + s,
			frame.bounds.width - (s * 2 + labelWidth),
			frame.bounds.height - s * 2);
	}

	@Override
	public final void draw(SpriteRenderer e, float f) {
		slider.draw(e, f);
	}

	/**
	 * Draws only the frame, at full alpha; the panel calls it in its overlay pass.
	 */
	public final void drawDefault(SpriteRenderer e) {
		frame.draw(e, 1.0f);
	}

	public static final class ComponentValue extends DerivedBinding<HsvColor, Object> {

		private final int mode;
		private final ParamRange step;

		// 4: hue, 5: saturation, 6: value
		public ComponentValue(HsvModel ref, int mode) {
			super(ref);
			this.mode = mode;
			if (mode == 4) {
				// Hue moves in steps of 1/360 of the 0-1 range, one degree each; saturation and
				// value use 0.01.
				step = new ParamRange(0, 1, 1 / 360f);
			} else {
				step = new ParamRange(0, 1, 0.01f);
			}
		}

		@Override
		public final Object getValue() {
			Float value;
			switch (mode) {
			case 4:
				value = source.getValue().hue;
				break;
			case 6:
				value = source.getValue().value;
				break;
			case 5:
			default:
				// Unknown modes read saturation, matching the case 5 branch.
				value = source.getValue().saturation;
				break;
			}
			return value;
		}

		@Override
		public final void update(Object obj, Object sender) {
			Float value = (Float) obj;
			switch (mode) {
			case 4:
				source.getValue().hue = value;
				break;
			case 5:
				source.getValue().saturation = value;
				break;
			case 6:
				source.getValue().value = value;
				break;
			// Unknown modes change nothing, but listeners are still notified below.
			default:
				break;
			}
			// The HSV object is edited in place and passed back only to trigger the model's
			// listeners.
			source.update(source.getValue(), sender);
		}

		@Override
		public final ColorValue getStyle() {
			return step;
		}
	}
}

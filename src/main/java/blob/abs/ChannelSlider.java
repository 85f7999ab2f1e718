/*
 * Renders one color-channel slider: a shader-drawn grid strip whose channel is picked by an
 * integer mode, plus a numeric binding that reads and writes that channel of a shared Color model.
 * setModel wires both halves to the same model: the grid listens for color changes, and
 * ChannelValue is installed as the slider's binding. Layout insets the grid inside the slider
 * frame, and drawing is split so the panel can draw the frame separately through drawBase.
 * AlphaSlider layers a checkerboard grid under the alpha strip so transparency is visible.
 */
package blob.abs;

import blob.binding.DerivedBinding;
import blob.color.Color;
import blob.clrouting.Dimens;
import blob.handle.ShaderHandle;
import blob.model2.ValueModel;
import blob.range.ParamRange;
import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;
import blob.slider.SliderBase;
import blob.style.ColorValue;

public class ChannelSlider extends SliderBase {

	/**
	 * The grid strip; subclasses read its computed bounds after layout, so it is package-visible
	 * rather than private.
	 */
	final GridEffect.RgbGrid slider;

	/**
	 * Channel index shared by the grid and the ChannelValue binding created in setModel.
	 */
	private final int mode;

	public ChannelSlider(ScreenManager lookup, ColorShaders shaders, int mode) {
		super(lookup);
		setSize(1, 1);
		ShaderHandle shader;
		// 0: alpha, 1-3: color bytes, 4-6: hue, saturation, value
		switch (mode) {
		case 0:
		case 1:
		case 2:
		case 3:
			shader = shaders.rgbShader;
			break;
		case 4:
		case 5:
		case 6:
			shader = shaders.hsvShader;
			break;
		default:
			throw new IllegalStateException("Unsupported mode: " + mode);
		}
		slider = new GridEffect.RgbGrid(lookup, shader, shaders.texture, mode);
		this.mode = mode;
	}

	public final void setModel(ValueModel<Color> model) {
		GridEffect.RgbGrid grid = slider;
		// The grid is subscribed to the model and then given the current value at once, so it
		// shows the right color before the first change arrives.
		grid.rgbBinding = model;
		grid.rgbBinding.addListener(grid);
		grid.onItemSelected(grid.rgbBinding.getValue());
		// The binding gets the same mode, so the slider value always edits the channel the grid
		// displays.
		setBinding(new ChannelValue(model, mode));
	}

	@Override
	public final void detach() {
		super.detach();
		slider.dispose();
	}

	@Override
	public void updateListeners() {
		super.updateListeners();
		slider.updateListeners();
	}

	@Override
	public void onBoundsChanged() {
		super.onBoundsChanged();

		// Insets the strip by a 2-unit margin on each side and also takes a label band of 15% of
		// the frame height off the bottom; e.g. height 40 with scale 1 gives a strip height of 40
		// - (4 + 6) = 30.
		float s = Dimens.scale * 2;
		float labelWidth = frame.bounds.height * 0.15f;

		slider.layout(
			frame.bounds.x + s,
			frame.bounds.y + s,
			frame.bounds.width - s * 2,
			frame.bounds.height - (s * 2 + labelWidth));
	}

	@Override
	public void draw(SpriteRenderer e, float f) {
		slider.draw(e, f);
	}

	/**
	 * Draws only the base frame at full alpha; the panel calls this in its own pass after draw has
	 * rendered the grid.
	 */
	public final void drawBase(SpriteRenderer e) {
		super.draw(e, 1.0f);
	}

	/**
	 * Exposes one 0-255 channel of the color as a Float and writes edits back into the packed argb
	 * int.
	 */
	static final class ChannelValue extends DerivedBinding<Color, Object> {

		private final int component;
		private final ParamRange range;

		public ChannelValue(ValueModel<Color> ref, int component) {
			super(ref);
			this.component = component;
			range = new ParamRange(0, 0xFF, 1);
		}

		@Override
		public final Object getValue() {
			Float value;
			switch (component) {
			case 0:
				// The unsigned shift keeps alpha in 0-255; a signed shift would make alpha above
				// 127 negative.
				value = (float) (source.getValue().argb >>> 24);
				break;
			case 2:
				value = (float) source.getValue().getGreen();
				break;
			case 3:
				value = (float) source.getValue().getBlue();
				break;
			case 1:
			default:
				value = (float) source.getValue().getRed();
				break;
			}
			return value;
		}

		@Override
		public final void update(Object obj, Object sender) {
			Float value = (Float) obj;
			switch (component) {
			case 0:
				source.getValue().withAlpha((int) (float) value);
				break;
			case 1: {
				Color color = source.getValue();
				// Cases 1-3 replace bits 0-7, 8-15 and 16-23 respectively; the & 0xff truncates
				// out-of-range input, e.g. 300 becomes 44.
				color.argb = color.argb & ~0xff | (int) (float) value & 0xff;
				break;
			}
			case 2: {
				Color color = source.getValue();
				color.argb = color.argb & ~0xff00 | ((int) (float) value & 0xff) << 8;
				break;
			}
			case 3: {
				Color color = source.getValue();
				color.argb = color.argb & ~0xff0000 | ((int) (float) value & 0xff) << 16;
				break;
			}
			default:
				break;
			}
			// The color is changed in place, so the same object is passed back to update only to
			// notify the model's listeners; modes without a case still notify.
			source.update(source.getValue(), sender);
		}

		/**
		 * Range 0 to 255 in steps of 1, matching one byte.
		 */
		@Override
		public final ColorValue getStyle() {
			return range;
		}
	}

	public static final class AlphaSlider extends ChannelSlider {

		private final GridEffect.SizedGrid alphaView;

		public AlphaSlider(ScreenManager lookup, ColorShaders shaders) {
			super(lookup, shaders, 0);

			alphaView = new GridEffect.SizedGrid(lookup, shaders.checkerboardShader, shaders.texture);
		}

		@Override
		public final void updateListeners() {
			super.updateListeners();
			alphaView.updateListeners();
		}

		@Override
		public final void onBoundsChanged() {
			super.onBoundsChanged();
			// Must run after super.onBoundsChanged, because it copies the strip bounds that call
			// has just computed.
			alphaView.layout(slider.boundsX, slider.boundsY, slider.boundsWidth, slider.boundsHeight);
		}

		@Override
		public final void draw(SpriteRenderer e, float f) {
			// The checkerboard is drawn first so the alpha strip blends over it.
			alphaView.draw(e, f);
			super.draw(e, f);
		}
	}
}

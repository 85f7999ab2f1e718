/*
 * Builds the full color picker: a saturation/value square, a component slider to its right, an
 * alpha slider below, two swatch bars, and an optional row of three channel sliders. All child
 * sliders share one ColorShaders set, loaded from the renderer's shader loader and released in
 * dispose. Models are assigned from outside; commitColors pushes a copy of the color array and
 * then its first entry as the single color. Drawing runs the children first, then overlays the
 * crosshair and the slider frames in one extra renderer state.
 */
package blob.abs;

import blob.chart2.ValueSlider;
import blob.color.Color;
import blob.color.ColorArrays;
import blob.color.ColorPacking;
import blob.clrouting.Dimens;
import blob.layout6.AspectRatioBox;
import blob.layout6.DockLayout;
import blob.layout6.Group;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.PaddingBox;
import blob.model2.ValueModel;
import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;
import blob.shader.ShaderException;
import blob.shader.ShaderProgramLoader;
import blob.effect.Effect;

/**
 * Advanced Color Picker
 *
 */
public final class ColorPickerPanel extends Effect {

	/**
	 * The two square swatch bars, sized and stacked by onBoundsChanged.
	 */
	public final ValueSlider hueBar = new ValueSlider(context);
	public final ValueSlider valueBar = new ValueSlider(context);

	private final ColorShaders shaders;

	public final SaturationPicker saturationPicker;
	public final ComponentSlider componentSlider;

	// Bottom
	public final SliderRow sliderRow;
	public final ChannelSlider.AlphaSlider alphaSlider;

	/**
	 * Working array of colors; commitColors copies it into colorsModel, so later edits to this
	 * array do not reach the model until the next commit.
	 */
	public Color[] colors;

	public ValueModel<Color> colorModel;
	public ValueModel<Color[]> colorsModel;

	public ColorPickerPanel(ScreenManager lookup) throws ShaderException {
		super(lookup);

		ShaderProgramLoader shaderLoader = lookup.game.getTextRenderer().textureRegistry.loader;
		shaders = new ColorShaders(shaderLoader);

		sliderRow = new SliderRow(lookup, shaders);
		// The channel row starts disabled, which keeps it out of both the layout and the frame
		// drawing until it is enabled.
		sliderRow.setEnabled(false);
		addChild(sliderRow);

		alphaSlider = new ChannelSlider.AlphaSlider(lookup, shaders);
		addChild(alphaSlider);

		saturationPicker = new SaturationPicker(lookup, shaders);
		addChild(saturationPicker);

		componentSlider = new ComponentSlider(lookup, shaders);
		addChild(componentSlider);

		addChild(hueBar);
		addChild(valueBar);
	}

	/**
	 * Requires both models to be set and colors to hold at least one entry; colorModel receives
	 * index 0 of the copy just published.
	 */
	public final void commitColors() {
		colorsModel.update(ColorArrays.copy(colors), this);
		colorModel.update(colorsModel.getValue()[0], this);
	}

	/**
	 * Fills the swatch with the first of the model's colors, again on each change.
	 */
	public final void bindSwatch(ValueSlider swatch, ValueModel<Color[]> model) {
		model.addListener((value, source) -> swatch.setValue(ColorPacking.toPackedFloat(value[0])));
		// The swatch is set once now because the listener only fires on later changes.
		swatch.setValue(ColorPacking.toPackedFloat(model.getValue()[0]));
	}

	@Override
	public final void dispose() {
		super.dispose();
		shaders.dispose();
	}

	@Override
	public final void draw(SpriteRenderer e, float f) {
		super.draw(e, f);
		// Starts an overlay state that the popState at the end of this method closes; everything
		// drawn between the two sits on top of the children.
		e.flushState();

		SaturationPicker pick = saturationPicker;

		// cross-hair cursor over the saturation picker
		e.setColor(SaturationPicker.scratch.white);
		// A full-width horizontal band at cursorY and a full-height vertical band at cursorX, each
		// cursorSize thick, meet at the picked point.
		e.draw(pick.whiteRegion, pick.boundsX, pick.cursorY, pick.boundsWidth, pick.cursorSize);
		e.draw(pick.whiteRegion, pick.cursorX, pick.boundsY, pick.cursorSize, pick.boundsHeight);

		componentSlider.drawDefault(e);

		if (sliderRow.enabled) {
			sliderRow.first.drawBase(e);
			sliderRow.second.drawBase(e);
			sliderRow.third.drawBase(e);
		}

		alphaSlider.drawBase(e);
		e.popState();
	}

	@Override
	public final void onBoundsChanged() {
		// The layout tree is rebuilt from scratch on every bounds change, so the enabled state of
		// sliderRow is read afresh each time.
		Group g = new Group(1);

		DockLayout l = new DockLayout(Dimens.spacing);
		AspectRatioBox box = new AspectRatioBox(1);

		DockLayout b;
		(b = new DockLayout(Dimens.spacing)).fitCenter = 1;
		b.center = saturationPicker;

		ListLayout list;
		(list = new ListLayout(0, 0)).addChild(componentSlider);
		b.setRight(list.getLayout());
		b.setBottom(alphaSlider);

		box.addChild(b.getLayout());

		l.center = box.getLayout();

		float width = Dimens.scale * 85;
		hueBar.setSize(width, width);
		valueBar.setSize(width, width);

		AspectRatioBox hueCont = new AspectRatioBox(1), valueCont = new AspectRatioBox(1);
		hueCont.addChild(hueBar);
		valueCont.addChild(valueBar);

		ListBuilder b2;
		(b2 = new ListBuilder(0, Dimens.spacing)).sizeMode = 1;

		ListLayout l2;
		(l2 = new ListLayout(0, Dimens.spacing)).addChild(valueCont.fit(valueBar.getSize().x, valueBar.getSize().y));
		l2.addChild(hueCont.fit(hueBar.getSize().x, hueBar.getSize().y));
		b2.addChild(new PaddingBox(l2.getLayout()).getLayout());

		// On short panels below four row heights the swatch column docks right; taller panels put
		// it under the picker.
		if (boundsHeight < Dimens.rowHeight * 4) {
			l.setRight(b2.getLayout());
		} else {
			l.setBottom(b2.getLayout());
		}

		g.add(l.getLayout(), 1);

		// When shown, the channel row gets the same weight of 1 as the main area, so each takes
		// half the height.
		if (sliderRow.isEnabled()) {
			g.add(sliderRow, 1);
		}

		g.getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
	}
}

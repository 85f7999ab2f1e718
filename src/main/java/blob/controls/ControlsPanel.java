package blob.controls;

import blob.act.TextLabel;
import blob.button.Button;
import blob.effect.Effect;
import blob.knob.Knob;
import blob.model2.ValueModel;
import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;
import blob.style.ColorValue;
import blob.widget.Widget;

/**
 * Base of the control groups of the dynamics panels: its children side by side in one row, with
 * the widgets that those panels bind.
 */
public abstract class ControlsPanel extends Effect {

	public ControlsPanel(ScreenManager context) {
		super(context);
	}

	/**
	 * Adds the widget as the next control and gives it back.
	 */
	protected final <W extends Widget> W place(W widget) {
		addChild(widget);
		return widget;
	}

	@Override
	public void onBoundsChanged() {
		int count = children.size();
		if (count == 0) return;
		float width = boundsWidth / count;
		for (int i = 0; i < count; i++) {
			Widget child = children.get(i);
			child.layout(boundsX + i * width, boundsY, width, boundsHeight);
		}
	}

	/**
	 * A knob that also takes its value through bindModel.
	 */
	public static class ModelKnob extends Knob {
		public ModelKnob(ScreenManager context) {
			super(context);
		}

		public void bindModel(ValueModel<Float> model) {
			bind(model);
		}
	}

	/**
	 * A button that shows and flips a boolean model bound through bindModel.
	 */
	public static class ModelToggle extends Button {
		public ModelToggle(ScreenManager context, String text) {
			super(context, text);
		}

		@SuppressWarnings({"unchecked", "rawtypes"})
		public void bindModel(ValueModel model) {
			bind(model);
		}
	}

	/**
	 * A label whose text follows a text model.
	 */
	public static class TextView extends TextLabel {
		public ValueModel<String> textSource;
		private String shown;

		public TextView(ScreenManager context) {
			super(context, "");
		}

		@Override
		public void draw(SpriteRenderer renderer, float parentAlpha) {
			String text = textSource == null ? null : textSource.getValue();
			if (text == null) text = "";
			if (!text.equals(shown)) {
				shown = text;
				setText(text);
			}
			super.draw(renderer, parentAlpha);
		}
	}

	/**
	 * The curve of a dynamics section: marks at the given values and the level of its source,
	 * both on the source's scale; it is drawn dimmed while the bound bypass is on. The mode picks
	 * how the curve is drawn by the panels that use it.
	 */
	public static class LevelCurve extends Widget {
		public int mode;
		public ValueModel<Float> source;
		private float[] values = new float[0];
		private ValueModel<Boolean> bypass;

		public LevelCurve(ScreenManager context) {
			super(context);
		}

		public void setValues(float[] values) {
			this.values = values;
		}

		public void bindModel(ValueModel<Boolean> bypass) {
			this.bypass = bypass;
		}

		private float positionOf(float value) {
			ColorValue style = source == null ? null : source.getStyle();
			if (style != null) return style.clamp(style.normalize(value));
			float low = values.length == 0 ? -60f : Math.min(values[0], values[values.length - 1]);
			float high = values.length == 0 ? 0f : Math.max(0f, Math.max(values[0], values[values.length - 1]));
			return high == low ? 0f : Math.max(0f, Math.min(1f, (value - low) / (high - low)));
		}

		@Override
		public void draw(SpriteRenderer renderer, float parentAlpha) {
			if (!isVisible()) return;
			boolean off = bypass != null && Boolean.TRUE.equals(bypass.getValue());
			float alpha = off ? parentAlpha * 0.4f : parentAlpha;
			renderer.setColor(0.15f, 0.15f, 0.15f, alpha);
			renderer.draw(whiteRegion, boundsX, boundsY, boundsWidth, boundsHeight);
			if (source != null && source.getValue() != null) {
				float height = boundsHeight * positionOf(source.getValue());
				renderer.setColor(0.2f, 0.8f, 0.3f, alpha);
				renderer.draw(whiteRegion, boundsX, boundsY + boundsHeight - height, boundsWidth, height);
			}
			renderer.setColor(1f, 1f, 1f, alpha);
			for (float value : values) {
				float y = boundsY + boundsHeight * (1f - positionOf(value));
				renderer.draw(whiteRegion, boundsX, y, boundsWidth, 1f);
			}
			renderer.setColor(1f, 1f, 1f, 1f);
		}
	}
}

package blob.gain;

import blob.act.TextLabel;
import blob.channel.Channel;
import blob.clrouting.Dimens;
import blob.effect.Effect;
import blob.effects.PartsListener;
import blob.knob.ArcKnob;
import blob.model2.ValueModel;
import blob.param.Parameter;
import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;
import blob.style.ColorValue;
import blob.taps.TapSlot;

/**
 * A gain knob under its title. It shows only while it has a gain to edit, and tells its listener
 * when that changes. A collapsed control keeps its place but is not drawn, so that a neighbour
 * drawn twice as wide can cover it.
 */
public class GainControl extends Effect {
	private final TextLabel title;
	private final ArcKnob knob;
	public PartsListener listener;
	private boolean collapsed;

	/**
	 * The bounds the control was last laid out in.
	 */
	public float x, y, width, height;

	public GainControl(ScreenManager context) {
		this(context, "Gain");
	}

	/**
	 * A control for the value of the given parameter.
	 */
	public GainControl(ScreenManager context, Parameter parameter, String title) {
		this(context, title);
		bind(parameter.value(), null, null);
	}

	private GainControl(ScreenManager context, String title) {
		super(context);
		this.title = new TextLabel(context, title);
		this.knob = new ArcKnob(context);
		addChild(this.title);
		addChild(knob);
	}

	public void setRange(ColorValue range) {
		knob.setRange(range);
	}

	/**
	 * Edits the gain of the given tap slot of the channel; a null gain hides the control.
	 */
	public void bind(ValueModel<Float> gain, TapSlot slot, Channel channel) {
		boolean wasVisible = isVisible();
		if (gain == null) {
			knob.detach();
			setVisible(false);
		} else {
			knob.bind(gain);
			setVisible(true);
		}
		if (wasVisible != isVisible() && listener != null) {
			listener.onPartsChanged(isVisible());
		}
	}

	public void setCollapsed(boolean collapsed) {
		this.collapsed = collapsed;
	}

	public void setPreferredHeight(float height) {
		setHeight(height);
	}

	@Override
	public void onBoundsChanged() {
		x = boundsX;
		y = boundsY;
		width = boundsWidth;
		height = boundsHeight;
		float row = Math.min(Dimens.rowHeight, boundsHeight * 0.3f);
		title.layout(boundsX, boundsY, boundsWidth, row);
		knob.layout(boundsX, boundsY + row, boundsWidth, boundsHeight - row);
	}

	@Override
	public void draw(SpriteRenderer renderer, float parentAlpha) {
		if (!visible || collapsed) return;
		super.draw(renderer, parentAlpha);
	}
}

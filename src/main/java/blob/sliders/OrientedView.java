package blob.sliders;

import blob.clrouting.Dimens;
import blob.knob.StyledKnob;
import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;

/**
 * A knob drawn as a straight slot with a thumb at the value, lying down or standing up.
 */
public abstract class OrientedView extends StyledKnob {
    private float level;

    public OrientedView(ScreenManager context) {
        super(context);
    }

    /**
     * Whether the slot stands upright.
     */
    protected abstract boolean isVertical();

    @Override
    protected void updateVisual(float v) {
        super.updateVisual(v);
        level = v;
    }

    @Override
    public void draw(SpriteRenderer b, float a) {
        if (!drawBackground(b)) return;
        final float thickness = Math.max(Dimens.unit * 1.5f, radius * 0.1f);
        final float thumb = thickness * 4f;
        if (isVertical()) {
            final float length = Math.max(0f, boundsHeight - 2f * borderWidth - thumb);
            final float bottom = boundsY + borderWidth + thumb * 0.5f;
            b.setColor(colors.slotColor);
            b.draw(whiteRegion, centerX - thickness * 0.5f, bottom, thickness, length);
            b.setColor(colors.textColor);
            b.draw(whiteRegion, centerX - thumb * 0.5f, bottom + level * length - thickness, thumb, 2f * thickness);
        } else {
            final float length = Math.max(0f, boundsWidth - thumb);
            final float left = boundsX + thumb * 0.5f;
            b.setColor(colors.slotColor);
            b.draw(whiteRegion, left, centerY - thickness * 0.5f, length, thickness);
            b.setColor(colors.textColor);
            b.draw(whiteRegion, left + level * length - thickness, centerY - thumb * 0.5f, 2f * thickness, thumb);
        }
        super.draw(b, a);
    }
}

package blob.gauge2;

import blob.color.ColorPacking;
import blob.knob.StyledKnob;
import blob.mesh.NinePatchBuilder;
import blob.mesh.ArcBuilder;
import blob.clrouting.Dimens;
import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;

import com.badlogic.gdx.graphics.g2d.PolygonRegion;

/**
 * A round gauge: a shadow circle, a line knob at the current angle, and the track circle drawn
 * last over both.
 */
public final class RadialGauge extends StyledKnob {
    /**
     * The full circle mesh, drawn scaled as the shadow and unscaled as the track.
     */
    private PolygonRegion outerMesh;
    /**
     * The mesh for the gauge knob.
     */
    private PolygonRegion knobMesh;
    /**
     * The color of the track.
     */
    private final float trackColor;
    /**
     * The color of the shadow (lighter than track color).
     */
    private float shadowColor;
    /**
     * The color of the knob line.
     */
    private float fillColor;
    /**
     * The scale at which the shadow circle is drawn.
     */
    private float arcRadius;

    private float knobX, knobY;

    public RadialGauge(final ScreenManager clayout) {
        super(clayout);

        // Placeholder meshes so draw has something before the first bounds change replaces them.
        outerMesh = context.game.getTextRenderer().fillMesh;
        knobMesh = context.game.getTextRenderer().fillMesh;

        shadowColor = ColorPacking.rgbToPackedFloat(108, 110, 105);
        trackColor = ColorPacking.rgbToPackedFloat(23, 26, 25);
        fillColor = ColorPacking.rgbToPackedFloat(255, 255, 255);

        position.x = Dimens.baseWidth * 1.5f;
        position.y = Dimens.baseHeight * 1.5f;
    }

    @Override
    public final void onBoundsChanged() {
        super.onBoundsChanged();
        // The drawn circle is 59% of the radius the base class computed; the knob position and the
        // shadow scale both use this reduced value.
        radius *= .59f;

        final float knobSize = computeSize(.4f);
        // Shadow scale relative to the track; with radius 100 and a knob size of 120 the shadow is
        // drawn at 1.2 times the circle.
        arcRadius = knobSize / radius;

        ArcBuilder glyphCache = context.game.getTextRenderer().glyphCache;
        outerMesh = glyphCache.arc(0f, 0f, radius, radius, 0f, 360f, whiteRegion, 4);

        // The knob is a line reaching from the circle's edge out to the knob size.
        NinePatchBuilder builder = new NinePatchBuilder(1);
        // The line width is 3.1% of the radius but never thinner than one and a half units.
        builder.line(0f, 0f, knobSize - radius, 0f, Math.max(radius * .031f, Dimens.unit * 1.5f));
        knobMesh = builder.build(whiteRegion);

        // Without a value source the knob starts at value 0, so the knob position is set before
        // the first draw.
        if (valueSource == null) updateVisual(0f);
        else onValueChanged(valueSource.getValue(), null);
    }

    @Override
    public final void draw(final SpriteRenderer renderer, final float parentAlpha) {
        // Drawing order matters: the track is drawn after the knob, so it covers the part of the
        // knob inside the circle.
        if (!drawBackground(renderer)) return;

        // Draw the shadow.
        renderer.setColor(shadowColor);
        renderer.drawRegion(outerMesh, centerX, centerY, arcRadius, arcRadius, 0f);
        // Draw the knob mesh rotated to the current angle.
        renderer.setColor(fillColor);
        renderer.drawRegion(knobMesh, knobX, knobY, 1f, 1f, angle2);
        // Draw the colored track.
        renderer.setColor(trackColor);
        renderer.draw(outerMesh, centerX, centerY);

        super.draw(renderer, parentAlpha);
    }

    @Override
    public final void updateVisual(final float value) {
        super.updateVisual(value);
        // The knob is anchored on the circle's edge at the current angle; at 90 degrees it sits
        // straight above the center by one radius.
        final double degreeRads = Math.toRadians(angle2);
        knobX = centerX + (float) Math.cos(degreeRads) * radius;
        knobY = centerY + (float) Math.sin(degreeRads) * radius;
    }
}

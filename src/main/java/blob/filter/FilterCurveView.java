/*
 * Draws a shelf-shaped response curve on a curve diagram. attachControl accepts only a
 * ShelfControl or its Mirror, keeps that control's level model and listens to it. detach removes
 * the listener after the base detach. drawCurve reads the gain from the base gainModel and the
 * level as a slope type. It then builds a path from the diagram corners through a handle at the
 * model frequency to a second handle, whose offset depends on gain and slope.
 */
package blob.filter;

import blob.diagram.CurveDiagram;
import blob.path.Path;
import blob.stage.ScreenManager;
import blob.model2.ValueModel;
import blob.style.ColorValue;
import blob.effect.ParamControl;
import blob.geom.Point;
import blob.plot.PlotOptions;
import blob.curve.ShelfControl;

public final class FilterCurveView extends CurveDiagram {
    /**
     * Level model of the attached control, read in drawCurve as the slope type; while null, the
     * type stays at its default of 4.
     */
    private ValueModel<Float> levelBinding;

    public FilterCurveView(ScreenManager context, boolean setupDatasets) {
        super(context, setupDatasets);
    }

    @Override
    public final void attachControl(ParamControl input, PlotOptions sendModel) {
        // Any other control hides the view and returns before the base attach, so nothing is bound
        // and no listener is added.
        if (!(input instanceof ShelfControl) && !(input instanceof ShelfControl.Mirror)) {
            setVisible(false);
            return;
        }
        levelBinding = input.getLevel();
        if (levelBinding != null) levelBinding.addListener(this);
        super.attachControl(input, sendModel);
        // Invalidated after binding so the curve is redrawn from the new control's values.
        invalidate();
    }

    @Override
    public final void detach() {
        super.detach();
        // Undoes the registration made in attachControl; the field itself keeps its value.
        if (levelBinding != null) levelBinding.removeListener(this);
    }

    @Override
    public final void drawCurve(ValueModel<Float> model, ValueModel<Float> previous) {
        ColorValue gainScale = axes.yScale;
        // The gain is clamped to the y scale and mapped into its normalized range; its negation
        // becomes the slope offset below.
        float bandwidth = gainScale.normalize(gainScale.clamp(gainModel.getValue().floatValue()));
        int type = 4;
        if (levelBinding != null) {
            type = levelBinding.getValue().intValue();
        }

        // steepness of the selected slope; unknown types draw a flat ramp
        float gainMultiplier;
        switch (type) {
            case 0:
                gainMultiplier = 1.5F;
                break;
            case 1:
                gainMultiplier = 2.0F;
                break;
            case 2:
                gainMultiplier = 3.0F;
                break;
            case 3:
                gainMultiplier = 4.0F;
                break;
            default:
                gainMultiplier = 0.0F;
                break;
        }
        float gainKey = -bandwidth;
        // A zero-width diagram skips the whole path and handle update, so the previous path stays
        // in place.
        if (bounds.width != 0.0F) {
            float frequency = frequencyOf(model);
            Path path = obtainPath(4);
            float left = bounds.x;
            float top = bounds.y;
            float height = bounds.height;
            float width = bounds.width;
            float handleX = xForValue(frequency) + left;
            float handleY = yForValue(frequency) + top;
            Point start = pointAt(0.0F);
            Point end = endPoint();
            path.moveTo(start.x, start.y);
            path.lineToEnd(end.x, end.y);
            path.lineToCorner(start.x, end.y);
            path.lineTo(handleX - 0.001F, handleY + 0.001F);
            setHandle(0, handleX, handleY);
            float center = axes.xScale.normalize(frequency);
            float deltaTime;
            if (gainMultiplier == 0.0F) {
                deltaTime = 0.0F;
            } else {
                deltaTime = (gainKey /= 1.0F - 1.0F / gainMultiplier) / gainMultiplier;
            }
            // Both coordinates are derived through the x scale: endX from the center shifted by
            // deltaTime, endY from the center shifted by gainKey.
            float endX = xForValue(axes.xScale.denormalize(center + deltaTime)) + left;
            float endY = yForValue(axes.xScale.denormalize(center + gainKey)) + top;
            setHandle(1, endX, endY);
            path.lineTo(endX, endY);
            // The closing segment runs one full width to the left and one full height down from
            // the second handle.
            path.lineTo(endX - width, endY + height);
            setPath(path);
        }
    }
}

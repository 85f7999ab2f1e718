package blob.lists;

import blob.clrouting.Dimens;
import blob.effect.Effect;
import blob.knob.Knob;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;
import blob.widget.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * A column of knobs, one a parameter, from the top.
 */
public class ParameterList extends Effect {
    private final List<Knob> knobs = new ArrayList<>();

    public ParameterList(ScreenManager context) {
        super(context);
    }

    /**
     * Shows a knob for each parameter, replacing the knobs shown before.
     */
    public void setParameters(List<? extends ValueModel<Float>> parameters) {
        detach();
        removeChildren(knobs);
        knobs.clear();
        for (ValueModel<Float> parameter : parameters) {
            Knob knob = new Knob(context);
            knob.bind(parameter);
            knobs.add(knob);
            addChild(knob);
        }
        onBoundsChanged();
    }

    /**
     * Unbinds every knob.
     */
    @Override
    public void detach() {
        for (Knob knob : knobs) {
            knob.detach();
        }
    }

    /**
     * The height of one knob's row.
     */
    protected float rowHeight() {
        return Dimens.rowHeight * 2f;
    }

    @Override
    public void onBoundsChanged() {
        float top = boundsY;
        float height = rowHeight();
        for (Widget knob : knobs) {
            knob.layout(boundsX, top, boundsWidth, height);
            top += height;
        }
    }
}

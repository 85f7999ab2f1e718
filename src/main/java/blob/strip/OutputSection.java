package blob.strip;

import blob.effect.Effect;
import blob.knob.Knob;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;
import blob.tree4.ControlBase;

import java.util.ArrayList;
import java.util.List;

/**
 * The output section of a bus column: a knob for each number value of the bus's output settings,
 * up to four, one under the other.
 */
public final class OutputSection extends Effect {
    private final Knob[] knobs = new Knob[4];

    public OutputSection(ScreenManager context) {
        super(context);
        for (int i = 0; i < knobs.length; i++) {
            knobs[i] = new Knob(context);
            addChild(knobs[i]);
        }
    }

    /**
     * Binds the knobs to the settings; a null node hides the section.
     */
    @SuppressWarnings("unchecked")
    public void bindConfig(ControlBase config) {
        if (config == null) {
            setVisible(false);
            return;
        }
        List<ValueModel<Float>> values = new ArrayList<>();
        for (ValueModel<?> value : config.getProperties()) {
            if (value.getValue() instanceof Float) values.add((ValueModel<Float>) value);
        }
        for (int i = 0; i < knobs.length; i++) {
            knobs[i].setVisible(i < values.size());
            if (i < values.size()) knobs[i].bind(values.get(i));
        }
        setVisible(true);
    }

    @Override
    public void onBoundsChanged() {
        float height = boundsHeight / knobs.length;
        for (int i = 0; i < knobs.length; i++) {
            knobs[i].layout(boundsX, boundsY + i * height, boundsWidth, height);
        }
    }
}

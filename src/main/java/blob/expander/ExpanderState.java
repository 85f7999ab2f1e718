package blob.expander;

import blob.control.ForwardingProperty;
import blob.effect.ParamControl;
import blob.tree4.TypedKey;
import blob.curves.CurveView;
import blob.model2.ValueModel;
import blob.modules.ModuleState;
import blob.style.ColorValue;

/**
 * The values of an expander module: attack, release and the exponential switch, and the threshold,
 * lower and expander levels that its transfer curve is drawn from.
 */
public class ExpanderState extends ModuleState {
    public ValueModel<Float> attack;
    public ValueModel<Float> release;
    public ValueModel<Boolean> exponential;
    public Level threshold;
    public Level lower;
    public Level expander;

    /**
     * The expander values of a parameter control, each found under its name: attack, release,
     * exp, threshold, lower and expander.
     */
    public static ExpanderState of(ParamControl control) {
        ExpanderState state = new ExpanderState();
        state.attack = control.getValue(TypedKey.floatKey("attack"));
        state.release = control.getValue(TypedKey.floatKey("release"));
        state.exponential = control.getValue(TypedKey.booleanKey("exp"));
        state.threshold = level(control.getValue(TypedKey.floatKey("threshold")));
        state.lower = level(control.getValue(TypedKey.floatKey("lower")));
        state.expander = level(control.getValue(TypedKey.floatKey("expander")));
        return state;
    }

    private static Level level(ValueModel<Float> value) {
        return value == null ? null : new LevelOf(value);
    }

    /**
     * A level on the scale of its values.
     */
    public interface Level extends ValueModel<Float> {
        default ColorValue range() {
            return getStyle();
        }
    }

    /**
     * Output level for an input level, in the units of the threshold: unchanged above the
     * threshold; below it the output falls by the expander amount at the lower level, and keeps
     * that slope further down.
     */
    public CurveView.Curve curve() {
        return input -> {
            final float t = threshold.getValue();
            if (input >= t) {
                return input;
            }
            final float span = t - lower.getValue();
            if (span <= 0f) {
                return input;
            }
            final float slope = 1f + expander.getValue() / span;
            return t - (t - input) * slope;
        };
    }

    private static final class LevelOf extends ForwardingProperty<Float> implements Level {
        LevelOf(ValueModel<Float> value) {
            super(value);
        }
    }
}

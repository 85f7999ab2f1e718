/*
 * Static helpers that move values into and out of ValueModels through each model's ColorValue
 * style, which maps between raw values and a normalized scale, snaps, and supplies defaults and
 * options. Writers pass a source object on to update so listeners can tell where a change came
 * from.
 */
package blob.callback;

import blob.math.FloatUtil;
import blob.node.NodeBase;
import blob.dmixpanels.StripPanel;
import blob.style.ColorValue;
import blob.model2.ValueModel;

import java.util.Objects;

public final class ParamUtils {
    
    /**
     * A Boolean value resets to false even without a style, while Float and Integer values reset
     * to the style default passed through denormalize, and the Integer cast truncates. A null
     * model and other value types are left alone.
     */
    public static void reset(ValueModel model, Object object) {
        if (model == null) {
            return;
        }
        ColorValue style = model.getStyle();
        Object object2;
        if ((object2 = model.getValue()) instanceof Boolean) {
            model.update(Boolean.FALSE, object);
            return;
        }
        if (style == null) {
            return;
        }
        if (object2 instanceof Float) {
            ValueModel<Float> floatModel = model;
            floatModel.update(Float.valueOf(style.denormalize(style.getDefault())), object);
            return;
        }
        if (object2 instanceof Integer) {
            ValueModel<Integer> intModel = model;
            intModel.update(Integer.valueOf((int)style.denormalize(style.getDefault())), object);
            return;
        }
    }

    public static void resetToDefault(ValueModel<Float> model, Object object) {
        if (model == null) {
            return;
        }
        ColorValue style = model.getStyle();
        model.update(Float.valueOf(style.denormalize(style.getDefault())), object);
    }

    public static int intValue(ValueModel<Integer> model) {
        ColorValue style = model.getStyle();
        return (int)style.denormalize(style.normalize(model.getValue().intValue()));
    }

    public static float readFloat(ValueModel<Float> model) {
        ColorValue style = model.getStyle();
        return style.denormalize(style.normalize(model.getValue().floatValue()));
    }

    public static float readNormalized(ValueModel<Float> model) {
        return FloatUtil.normalize(model.getStyle().normalize(model.getValue().floatValue()));
    }

    /**
     * f is already on the normalized scale: it is snapped, denormalized, and written only if it
     * differs from the current value, so an unchanged value fires no listeners.
     */
    public static void setQuantized(ValueModel<Float> model, float f, Object object) {
        if (model == null) {
            return;
        }
        ColorValue style = model.getStyle();
        float f2 = style.snap(f);
        float f3 = style.denormalize(f2);
        if (model.getValue().floatValue() != f3) {
            model.update(Float.valueOf(f3), object);
        }
    }

    /**
     * Unlike setQuantized, f is a raw value: it is normalized, snapped and denormalized, and
     * written even when it equals the current value.
     */
    public static void setFromUnit(ValueModel<Float> model, float f, Object object) {
        if (model == null) {
            return;
        }
        ColorValue style = model.getStyle();
        float f2 = style.normalize(f);
        float f3 = style.snap(f2);
        float f4 = style.denormalize(f3);
        model.update(Float.valueOf(f4), object);
    }

    public static void setBits(int n, ValueModel<Boolean>[] models) {
        int n2;
        n2 = 0;
        while (n2 < models.length) {
            ValueModel<Boolean> model = models[n2];
            // Bit i of n drives models[i]; e.g. n = 5 with three models sets true, false, true. No
            // source is passed.
            boolean bl = (n & 1 << n2) != 0;
            model.update(Boolean.valueOf(bl), null);
            ++n2;
        }
    }

    public static void setInt(ValueModel model, int n, StripPanel.StripView stripView) {
        ColorValue style = model.getStyle();
        float f = style.normalize(n);
        model.update(Integer.valueOf((int)style.denormalize(f)), stripView);
    }

    /**
     * Steps to the next option index and wraps past the last one to 0; e.g. with 3 options, 2 goes
     * to 0.
     */
    public static void advanceIndex(ValueModel model, NodeBase node) {
        int n = model.getStyle().getOptions().length;
        int n2 = ((Integer) model.getValue()).intValue();
        int n3;
        n3 = n2 + 1;
        int n4 = n3;
        if (n4 >= n) {
            n4 = 0;
        }
        model.update(Integer.valueOf(n4), (Object)node);
    }

    /**
     * Writes a number the console sent into the model; an equal value fires no listeners.
     */
    public static void reset(int n, ValueModel<Integer> model) {
        reset(model, Integer.valueOf(n), null);
    }

    /**
     * Objects.equals does the comparison, so a null current value and a null t also count as equal
     * and nothing is written.
     */
    public static <T> void reset(ValueModel<T> model, T t, Object object) {
        if (!Objects.equals(model.getValue(), t)) {
            model.update(t, object);
        }
    }
}

/*
 * Opens a text-entry dialog for a float model through the app bridge, prefilled with the current
 * value and showing the range as a hint. Typed text goes to parseInput, which reads an optional k
 * or m multiplier suffix and parses the number. The result is turned into the normalised 0..1
 * range, clamped, scaled back, snapped and written to the model. parseInput returns whether the
 * input was accepted.
 */
package blob.textinput;

import blob.util.Pair;
import blob.math.FloatUtil;
import blob.app.AppBridge;
import blob.style.ColorValue;
import blob.input.TextFilter;
import blob.input.WidgetControl;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;
import blob.validate.DecimalValidator;

import java.util.ArrayList;
import java.util.List;

/**
 * Input value dialog.
 */
public final class ValueInputDialog {
    private final ScreenManager screen;
    private final ValueModel<Float> value;
    private final ColorValue format;
    private final String title;
    private final String rangeText;

    /**
     * Suffix letters and their multipliers; the letters also feed the dialog's DecimalValidator.
     */
    static final Pair<Character, Float>[] SUFFIXES = new Pair[]{
            new Pair<>('k', 1000f),
            new Pair<>('m', .001f)
    };

    public ValueInputDialog(ScreenManager screen, ValueModel<Float> value, ColorValue format,
                            final String title) {
        this.screen = screen;
        this.value = value;
        this.format = format;
        this.title = title;

        // The hint spans the normalised ends 0 and 1.
        this.rangeText = format.formatShort(0) + " - " + format.format(1);
    }

    public final void show() {
        if (value == null) {
            return;
        }

        final AppBridge gc = screen.game.appBridge;
        Float vf = value.getValue();
        // Prefills with the short form of the current value.
        String pref = format.formatShort(format.normalize(vf));
        final WidgetControl dialog = gc.createDialog(screen, title, pref, rangeText, "Ok");
        List ll = new ArrayList<>();
        char[] chars = new char[SUFFIXES.length];
        for (int i = 0; i < SUFFIXES.length; ++i) {
            chars[i] = SUFFIXES[i].first;
        }
        ll.add(new DecimalValidator(chars));
        dialog.setChoices(ll);
        // The dialog calls parseInput with the entered text.
        dialog.setTextFilter((TextFilter) this::parseInput);
        dialog.show2();
    }

    private boolean parseInput(final String s) {
        // Lowercasing comes before the suffix search, so "1.5K" matches 'k' and "2M" matches 'm'.
        String s2 = s.replace(" ", "").toLowerCase();

        Pair<Float, String> p = null;
        // Suffixes are tried in order and the first found wins. Only the text before it is kept,
        // so anything after the suffix is dropped.
        for (int i = 0; i < SUFFIXES.length; ++i) {
            final Pair<Character, Float> suffix = SUFFIXES[i];
            int j = s2.indexOf(suffix.first);
            if (j != -1) {
                p = new Pair<>(suffix.second, s2.substring(0, j));
                break;
            }
        }
        if (p == null) {
            p = new Pair<>(1f, s2);
        }
        float mul = p.first;
        String s3 = p.second;
        // A decimal comma is accepted: "1,5k" becomes 1.5 times 1000, i.e. 1500, and "2m" becomes
        // 0.002.
        s3 = s3.replace(',', '.');
        try {
            float f = Float.parseFloat(s3) * mul;
            // fromDisplay gives a normalised value; clamping keeps out-of-range input at the
            // nearest end of the range.
            f = FloatUtil.clamp01(format.fromDisplay(f));
            // scale value
            f = format.denormalize(f);
            f = format.snap(f);
            // Passes this dialog as the change source.
            value.update(f, this);
            return true;
        } catch (Exception ee) {
            return false;
        }
    }
}

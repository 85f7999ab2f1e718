package blob.ratio;

import java.util.function.IntFunction;

import blob.act.TextLabel;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.playerview.RatioSlider;
import blob.stage.ScreenManager;

/**
 * Label shown with a ratio slider: the ratio's two terms, each by the name its value has, as
 * "numerator / denominator".
 */
public final class RatioSliderLabel extends TextLabel {
    public final RatioSlider slider;

    private ValueModel<Integer> numerator;
    private ValueModel<Integer> denominator;
    private IntFunction<String> names;
    private final ChangeListener<Integer> termListener = (value, source) -> showRatio();

    public RatioSliderLabel(ScreenManager context, RatioSlider slider) {
        super(context, "");
        this.slider = slider;
    }

    public void bindRatio(ValueModel<Integer> numerator, ValueModel<Integer> denominator, IntFunction<String> names) {
        if (this.numerator != null) this.numerator.removeListener(termListener);
        if (this.denominator != null) this.denominator.removeListener(termListener);
        this.numerator = numerator;
        this.denominator = denominator;
        this.names = names;
        numerator.addListener(termListener);
        denominator.addListener(termListener);
        showRatio();
    }

    private void showRatio() {
        setText(names.apply(numerator.getValue()) + " / " + names.apply(denominator.getValue()));
    }
}

/*
 * Converts a boolean model to one of two texts and back.
 */
package blob.control;

import blob.model2.ValueModel;
import blob.binding.DerivedBinding;

/**
 * Maps between boolean value and arbitrary text strings.
 */
public final class TextSwitch extends DerivedBinding<Boolean, String> {
    private final String trueText;
    private final String falseText;

    public TextSwitch(ValueModel<Boolean> source, String trueText, String falseText) {
        super(source);
        this.trueText = trueText;
        this.falseText = falseText;
    }

    @Override
    public final String toView(Boolean v) {
        return v ? trueText : falseText;
    }

    @Override
    public final Boolean toModel(String v) {
        // With trueText "yes", only "yes" is true. With trueText null and falseText "off", any
        // text other than "off" is true.
        return trueText!=null ? v.equals(trueText) : !falseText.equals(v);
    }
}

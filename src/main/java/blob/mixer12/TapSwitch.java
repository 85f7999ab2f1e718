/*
 * A send slot that is its own ChoiceSource, offering two tap options for the pre-fade choice that
 * SendControl builds.
 */
package blob.mixer12;

import blob.choice.ChoiceType;
import blob.style.ColorValue;
import blob.fader.SendSlot;
import blob.tap.TapOption;
import blob.source.ChoiceSource;

/**
 * Tap selector for a single send slot.
 */
public final class TapSwitch extends SendSlot implements ChoiceSource {
    public TapSwitch(int index) {
        super(index);
    }

    @Override
    public final ColorValue getConverter() {
        return new ChoiceType("Tap", new TapOption[]{TapOption.of(4, 1), TapOption.of(5, 0)});
    }
}
